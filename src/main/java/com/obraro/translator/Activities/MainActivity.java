/*
 * Runs a single-screen translator. Text that is typed, pasted or dictated into the input box goes
 * to HttpHelper along with the language codes held as tags on the two language labels. The reply
 * comes back in onTranslated, which shows the first translation and saves it to history. Swapping
 * the labels reverses the code order and the direction flag that history and speech rely on. The
 * copy, share, favorite and speak buttons work on the shown text, and each speak tap builds a new
 * TextToSpeech engine whose onInit picks a locale and speaks. Purchase state and the show_ads flag
 * decide whether the banner appears.
 */
package com.obraro.translator.Activities;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torlero.common.InAppPurchase;
import com.torlero.common.Utilities;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.obraro.translator.DataModel;
import com.obraro.translator.HttpHelper;
import com.obraro.translator.R;
import com.obraro.translator.SharedPreferenceHelper;
import com.obraro.translator.TranslationCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jpardogo.android.googleprogressbar.library.FoldingCirclesDrawable;

import java.util.List;
import java.util.Locale;

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener , TranslationCallback{

    /**
     * The label's text names the source language and its tag holds the code sent for translation;
     * switchLanguages exchanges both with languageTo.
     */
    private TextView languageFrom;
    private TextView languageTo;
    /**
     * Input captured at the last translate tap; onTranslated and the favorite button pair this
     * value with the result, so it can differ from the box once the user edits again.
     */
    private String mTextToTranslate;
    /**
     * Set true when a request is sent and back to false in onTranslated; read outside those points
     * only through isTranslating().
     */
    private boolean isTranslating = false;
    private EditText translateEditText;
    private TextView translatedTextView;
    private ProgressBar mProgressBar;
    private TextToSpeech tts;
    /**
     * Captured at tap time because the engine is not ready until onInit, which speaks this value.
     */
    private String textToSpeak;
    /**
     * True when the input box is being spoken, false for the result; onInit combines it with the
     * direction to choose a locale.
     */
    private boolean speakButtonSource;

    /**
     * Matched in onActivityResult to pick out the speech recognizer's reply.
     */
    private static final int SPEECH_REQUEST_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("");
        languageFrom = findViewById(R.id.language_from);
        languageTo = findViewById(R.id.language_to);
        translateEditText = findViewById(R.id.translate_text);
        translatedTextView = findViewById(R.id.translated_text);
        translateEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With text present, the paste button gives way to delete and speak; when the box
                // empties, the result and its options are also hidden and cleared, so an old
                // translation is not left beside an empty input.
                if(s.length() > 0){
                    findViewById(R.id.paste_input).setVisibility(View.GONE);
                    findViewById(R.id.delete_input).setVisibility(View.VISIBLE);
                    findViewById(R.id.speak_button_input).setVisibility(View.VISIBLE);
                }
                else{
                    findViewById(R.id.paste_input).setVisibility(View.VISIBLE);
                    findViewById(R.id.delete_input).setVisibility(View.GONE);
                    findViewById(R.id.speak_button_input).setVisibility(View.GONE);
                    findViewById(R.id.translated_options_layout).setVisibility(View.GONE);
                    translatedTextView.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // All three extras must be present to restore a pair. A false state swaps the labels
        // first, because switchLanguages clears the result text and would wipe the target if it
        // ran after setText.
        Intent intent = getIntent();
        if(intent.hasExtra("source") && intent.hasExtra("target") && intent.hasExtra("state")){
            boolean state = intent.getBooleanExtra("state" , true);
            if(!state)
               switchLanguages();
            translateEditText.setText(intent.getStringExtra("source"));
            translatedTextView.setText(intent.getStringExtra("target"));
            findViewById(R.id.translated_card).setVisibility(View.VISIBLE);
            findViewById(R.id.translated_options_layout).setVisibility(View.VISIBLE);
        }
        mProgressBar = findViewById(R.id.google_progress);
        mProgressBar.setIndeterminateDrawable(new FoldingCirclesDrawable.Builder(this).build());
        findViewById(R.id.language_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchLanguages();
            }
        });
        // The ad and purchase helpers are set up here, before the translate button can call
        // displayAd and before isPurchased is checked further down.
        Utilities.getInstance(this).init(this,R.xml.firebase_defaults)
                .initAds(getString(R.string.interstitial_ad_unit_id));
        InAppPurchase.getInstance(this).init(getString(R.string.remove_ad_sku));
        findViewById(R.id.translate_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden through the tapped button's window token, and only when
                // some view currently holds focus.
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // The old result is cleared before sending, so the view stays empty while the
                // spinner runs until onTranslated hides it.
                clearExistingTranslations();
                mTextToTranslate = translateEditText.getText().toString();
                // Only an exactly empty string is rejected; whitespace-only input is still sent.
                if(mTextToTranslate.equals(""))
                    Snackbar.make(v, "You haven't typed anything", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                else {
                    if(getResources().getBoolean(R.bool.show_ads))
                        Utilities.getInstance(MainActivity.this).displayAd();
                    mProgressBar.setVisibility(View.VISIBLE);
                    isTranslating = true;
                    // Codes come from the label tags, so after a swap the same call translates the
                    // other way; the reply returns to this activity through TranslationCallback.
                    HttpHelper.getInstance(MainActivity.this).translate(mTextToTranslate, languageFrom.getTag().toString(), languageTo.getTag().toString(), MainActivity.this);
                }
            }
        });
        findViewById(R.id.copy_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String translated = translatedTextView.getText().toString();
                // With no result shown, nothing is copied and no message appears.
                if(!translated.equals("")) {
                    ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(null, translated);
                    clipboard.setPrimaryClip(clip);
                    Snackbar.make(v, "Text copied", Snackbar.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String translated = translatedTextView.getText().toString();
                if(!translated.equals("")) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, translated);
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                }
            }
        });
        findViewById(R.id.voice_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no activity can handle the recognition intent, a dialog offers the store
                // page instead of starting an intent nobody can receive.
                if(isSpeechRecognitionActivityPresented()) {
                    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    startActivityForResult(intent, SPEECH_REQUEST_CODE);
                }
                else{
                    Dialog dialog = new AlertDialog.Builder(MainActivity.this)
                            .setMessage("For voice recognition it’s necessary to install \"Google Voice Search\"")
                            .setTitle("Install Voice Search from Google Play?")
                            .setPositiveButton("Install", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Any exception from starting the store activity is swallowed,
                                    // so the tap then has no visible effect.
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.voicesearch"));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                        startActivity(intent);
                                    } catch(Exception e){}
                                }
                            })
                            .setNegativeButton("Cancel" , null)
                            .create();
                    dialog.show();
                }
            }
        });
        findViewById(R.id.paste_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the first item of the clip is used, and its text is appended after whatever
                // the box already holds.
                ClipData clip = myClipboard.getPrimaryClip();
                if (clip != null) {
                    ClipData.Item item = clip.getItemAt(0);
                    // non-text clips (e.g. a URI or intent) have no text to paste
                    CharSequence clipText = item.getText();
                    if (clipText != null) {
                        translateEditText.append(clipText.toString());
                    }
                }
            }
        });
        findViewById(R.id.favorite_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String translatedText = ((TextView)findViewById(R.id.translated_text)).getText().toString();
                // The saved source is mTextToTranslate from the last translate tap, not the box's
                // current text; nothing is stored unless both sides are non-empty.
                if(mTextToTranslate != null && !mTextToTranslate.equals("") && translatedText != null && !translatedText.equals("")){
                    SharedPreferenceHelper.getInstance(MainActivity.this).addFavorite(mTextToTranslate,translatedText);
                    }
                Snackbar.make(v, "Added to favorites", Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
        });
        findViewById(R.id.delete_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box fires onTextChanged with length 0, which also hides and clears
                // the result.
                translateEditText.getText().clear();
            }
        });
        findViewById(R.id.speak_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textToSpeak = translatedTextView.getText().toString();
                speakButtonSource = false;
                // A new engine is created on each tap, once the previous one is shut down, and
                // speaking starts only in onInit.
                if(tts != null)
                    tts.shutdown();
                tts = new TextToSpeech(MainActivity.this, MainActivity.this);
            }
        });

        findViewById(R.id.speak_button_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirrors the result speak button but reads the input box and marks the source as
                // input, which flips the locale choice in onInit.
                textToSpeak = translateEditText.getText().toString();
                speakButtonSource = true;
                if(tts != null)
                    tts.shutdown();
                tts = new TextToSpeech(MainActivity.this, MainActivity.this);
            }
        });

        // The banner loads only for users who have not purchased; after a purchase, both the
        // banner container and the buy option are removed.
        if(!InAppPurchase.getInstance(this).isPurchased()) {
            AdView mAdView = (AdView) findViewById(R.id.banner_ad);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        else{
            findViewById(R.id.banner_ad_container).setVisibility(View.GONE);
            super.removeBuyOption();
        }
        // The resource flag is applied last, so when it is false the container is hidden even if
        // an ad was requested above.
        if(!getResources().getBoolean(R.bool.show_ads)) {
            findViewById(R.id.banner_ad_container).setVisibility(View.GONE);
        }
    }

    /**
     * Only the result text is cleared; the result card and options keep whatever visibility they
     * had.
     */
    private void clearExistingTranslations() {
        translatedTextView.setText("");
    }

    /**
     * Returns true when at least one activity resolves ACTION_RECOGNIZE_SPEECH; an exception from
     * the package manager counts as none found.
     */
    private boolean isSpeechRecognitionActivityPresented() {
        try {
            PackageManager pm = getPackageManager();
            List<ResolveInfo> activities = pm.queryIntentActivities(
                    new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
            if (activities.size() == 0) {
                return false;
            }
            else return true;
        } catch(Exception e){
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only a successful reply to this request is used: the first phrase replaces the input,
        // and a programmatic click on the translate button runs the same path as a tap, including
        // the ad check and clearing.
        if (requestCode == SPEECH_REQUEST_CODE && resultCode == RESULT_OK) {
            List<String> results = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);
            String spokenText = results.get(0);
            translateEditText.setText(spokenText);
            findViewById(R.id.translate_button).performClick();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * All four values are read before any is written so the swap never reads a label that has
     * already changed; with from A tagged a and to B tagged b, the result is from B/b and to A/a,
     * and the old result is cleared because it no longer matches the direction.
     */
    private void switchLanguages() {
        String langFrom = languageFrom.getText().toString();
        String langTo = languageTo.getText().toString();
        String langFromCode = languageFrom.getTag().toString();
        String langToCode = languageTo.getTag().toString();
        YoYo.with(Techniques.FadeOutRight)
                .duration(300)
                .playOn(languageFrom);
        YoYo.with(Techniques.FadeOutLeft)
                .duration(300)
                .playOn(languageTo);

        languageFrom.setText(langTo);
        languageFrom.setTag(langToCode);
        languageTo.setText(langFrom);
        languageTo.setTag(langFromCode);

        YoYo.with(Techniques.FadeInLeft)
                .duration(300)
                .playOn(languageFrom);
        YoYo.with(Techniques.FadeInRight)
                .duration(300)
                .playOn(languageTo);
        clearExistingTranslations();
    }

    /**
     * True only while languageFrom's text equals the R.string.from string, so after one swap it
     * returns false unless both labels show the same text; a label not yet bound counts as
     * reversed.
     */
    private boolean isNormalDirection() {
        return (languageFrom != null) && (languageFrom.getText().toString().equals(getString(R.string.from)));
    }

    public boolean isTranslating() {
        return isTranslating;
    }

    @Override
    public void onTranslated(DataModel translation) {
        Log.d("onTranslated" , "here");
        mProgressBar.setVisibility(View.GONE);
        findViewById(R.id.translated_options_layout).setVisibility(View.VISIBLE);
        // A missing level anywhere in the chain, or an empty list, counts as a failure; a toast
        // appears and the result view stays cleared.
        if(translation != null && translation.data != null && translation.data.translations != null && translation.data.translations.size() > 0) {
            findViewById(R.id.translated_card).setVisibility(View.VISIBLE);
            String translatedText = translation.data.translations.get(0).translatedText;
            translatedTextView.setText(translatedText);
            if(mTextToTranslate != null && !mTextToTranslate.equals(""))
                SharedPreferenceHelper.getInstance(this).addHistory(mTextToTranslate,translatedText,isNormalDirection());
        }
        else
            Toast.makeText(this, "Unable to process input", Toast.LENGTH_SHORT).show();
        isTranslating=false;
    }

    @Override
    protected void onDestroy() {
        // Releases the last engine created by a speak tap, since each tap replaces the previous
        // one.
        if(tts != null)
            tts.shutdown();
        super.onDestroy();
    }

    @Override
    public void onPurchaseSuccess() {
        findViewById(R.id.banner_ad_container).setVisibility(View.GONE);
        super.removeBuyOption();
    }

    @Override
    public void onInit(int status) {
        // Runs once for each engine built by a speak tap; a failed initialisation is only logged,
        // so nothing is spoken.
        if (status == TextToSpeech.SUCCESS) {

            int result;
            // The to_code locale is used when the text spoken is in the "to" language: the result
            // in the unswapped direction, or the input in the swapped one.
            if(isNormalDirection() != speakButtonSource)
                result = tts.setLanguage(new Locale(getString(R.string.to_code) , getString(R.string.to_country)));
            else
                result = tts.setLanguage(new Locale(getString(R.string.from_code) , getString(R.string.from_country)));

            // Missing voice data or an unsupported locale shows a toast and skips speaking;
            // otherwise QUEUE_FLUSH discards anything still queued on this engine before speaking.
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
                Toast.makeText(this, "This language is not supported", Toast.LENGTH_SHORT).show();
            } else{
                tts.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);
            }

        } else {
            Log.e("TTS", "Initilization Failed!");
        }

    }
}
