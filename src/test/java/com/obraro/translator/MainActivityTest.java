/*
 * Tests MainActivity under Robolectric by driving its views as a user would, against a
 * TranslationServer started on loopback whose address goes into the translator.endpoint system
 * property that HttpHelper reads on each request. A translation runs on a background thread and
 * its answer is posted to the main looper, so translate and awaitAnswer pump that looper until the
 * activity stops translating. startWith opens the activity the way a history entry does, with a
 * result already shown. Two things outlive a single test: the static endpoint and the system
 * property, which one test points at a bad path and the next @Before resets.
 */
package com.obraro.translator;

import android.app.Activity;
import android.app.ListActivity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;
import com.obraro.translator.Activities.HistoryActivity;
import com.obraro.translator.Activities.MainActivity;
import com.torlero.common.InAppPurchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import translation.TranslationServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Static, so only the first test starts a server; every later test reuses its address.
     */
    private static String endpoint;

    @Before
    public void pointAtStandInServer() throws Exception {
        if (endpoint == null)
            endpoint = "http://127.0.0.1:" + TranslationServer.start(0).getAddress().getPort() + "/language/translate/v2";
        // Set before every test because emptyInputAndServerErrorShowMessages points the property
        // at /v1. HttpHelper reads the property on each call, so without this reset later tests
        // would send their requests to a path the server does not serve.
        System.setProperty("translator.endpoint", endpoint);
    }

    private static MainActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views and toolbar menu exist before a test touches them.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** MainActivity as a history entry opens it, with a result already shown. */
    private static MainActivity startWith(String source, String target, boolean state) {
        // state true marks the Spanish-to-English direction, as the speech test's es_MX and en_US
        // results show. HistoryActivity sends true for entries in the first part of its list.
        return start(new Intent().putExtra("source", source).putExtra("target", target).putExtra("state", state));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text and taps Translate as a user would, then waits for the answer; Launch uses it too. */
    static void translate(MainActivity activity, String text) throws InterruptedException {
        ((TextView) activity.findViewById(R.id.translate_text)).setText(text);
        // The click only starts HttpHelper's background request, so the answer has to be awaited
        // before anything is asserted.
        activity.findViewById(R.id.translate_button).performClick();
        awaitAnswer(activity);
    }

    private static void awaitAnswer(MainActivity activity) throws InterruptedException {
        // The first idle runs whatever the click posted. If isTranslating is already false after
        // it, no waiting happens at all.
        idle();
        // Polls every 20 ms for at most 10000 ms (500 rounds) and then stops, leaving the
        // assertions to fail when no answer came. Each idle runs the callback HttpHelper posted to
        // the main looper.
        for (int waited = 0; activity.isTranslating() && waited < 10000; waited += 20) {
            Thread.sleep(20);
            idle();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static TranslationModel lastHistory(boolean state) {
        // Takes the final entry of that direction's history, which the tests expect to be the
        // newest. An empty history makes get(-1) throw.
        ArrayList<TranslationModel> history = SharedPreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).getLocalHistory(state);
        return history.get(history.size() - 1);
    }

    @Test
    public void translatesThroughServerAndSavesHistory() throws Exception {
        MainActivity activity = start(new Intent());
        translate(activity, "Hola amigo");
        // The server lowercases each word before looking it up and puts back the glossary word, so
        // "Hola amigo" becomes "hello friend" and loses its capital.
        assertEquals("hello friend", text(activity, R.id.translated_text));
        assertTrue(shown(activity, R.id.translated_card) && shown(activity, R.id.translated_options_layout));
        assertEquals("Hola amigo\nhello friend", lastHistory(true).toString());
    }

    @Test
    public void emptyInputAndServerErrorShowMessages() throws Exception {
        MainActivity activity = startWith("hola", "hello", true);
        translate(activity, "");
        // Empty input is expected to be reported in a Snackbar, whose text view has the design
        // library's id.
        assertEquals("You haven't typed anything", text(activity, android.support.design.R.id.snackbar_text));
        // No context is registered for /v1, so the server answers 404. HttpHelper passes null to
        // the callback on any code other than 200, which the activity is expected to report with a
        // toast and an empty result.
        System.setProperty("translator.endpoint", endpoint.replace("/v2", "/v1"));
        translate(activity, "hola");
        assertEquals("Unable to process input", ShadowToast.getTextOfLatestToast());
        // The result "hello" that startWith showed is expected to be cleared by the failed
        // request.
        assertEquals("", text(activity, R.id.translated_text));
    }

    @Test
    public void swapTranslatesTheOtherWay() throws Exception {
        MainActivity activity = startWith("hola", "hello", true);
        // Swapping is expected to clear the shown result and exchange the labels. The tags hold
        // the language codes that are sent as source and target.
        activity.findViewById(R.id.language_switch).performClick();
        assertEquals("", text(activity, R.id.translated_text));
        assertEquals("English en", text(activity, R.id.language_from) + " " + activity.findViewById(R.id.language_from).getTag());
        assertEquals("Spanish es", text(activity, R.id.language_to) + " " + activity.findViewById(R.id.language_to).getTag());
        translate(activity, "my dog");
        // With source en and target es, the glossary is read backwards, so "my dog" becomes "mi
        // perro", and the entry is saved to the state-false history.
        assertEquals("mi perro", text(activity, R.id.translated_text));
        assertEquals("my dog\nmi perro", lastHistory(false).toString());
    }

    @Test
    public void copiesResult() {
        MainActivity activity = startWith("hola", "hello", true);
        activity.findViewById(R.id.copy_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void sharesResult() {
        MainActivity activity = startWith("hola", "hello", true);
        activity.findViewById(R.id.share_button).performClick();
        // The intent is expected to be ACTION_SEND itself, not wrapped in a chooser.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("hello", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pasteAppendsClipboardAndShowsInputOptions() {
        MainActivity activity = start(new Intent());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "buenos días"));
        activity.findViewById(R.id.paste_input).performClick();
        assertEquals("buenos días", text(activity, R.id.translate_text));
        // Once the input holds text, the paste button is expected to hide and the clear and speak
        // buttons to show.
        assertFalse(shown(activity, R.id.paste_input));
        assertTrue(shown(activity, R.id.delete_input) && shown(activity, R.id.speak_button_input));
    }

    @Test
    public void clearEmptiesInputAndHidesResultOptions() {
        MainActivity activity = startWith("hola", "hello", true);
        activity.findViewById(R.id.delete_input).performClick();
        assertEquals("", text(activity, R.id.translate_text) + text(activity, R.id.translated_text));
        assertTrue(shown(activity, R.id.paste_input));
        assertFalse(shown(activity, R.id.delete_input) || shown(activity, R.id.speak_button_input)
                || shown(activity, R.id.translated_options_layout));
    }

    @Test
    public void voiceInputFillsAndTranslates() throws Exception {
        MainActivity activity = start(new Intent());
        Intent recognize = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Makes the package manager report a handler for the recognizer intent, so the click
        // starts speech recognition. Without it, the click opens the store dialog checked in the
        // next test.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(recognize, new ResolveInfo());
        activity.findViewById(R.id.voice_input).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.getAction());
        ArrayList<String> heard = new ArrayList<>(Collections.singletonList("gracias amigo"));
        // Delivers the recognizer's list of heard phrases as an activity result. The first phrase
        // is expected to fill the input and to be translated at once, which is why the answer is
        // then awaited.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        awaitAnswer(activity);
        assertEquals("gracias amigo", text(activity, R.id.translate_text));
        assertEquals("thanks friend", text(activity, R.id.translated_text));
    }

    @Test
    public void voiceInputWithoutRecognizerOffersTheStore() {
        MainActivity activity = start(new Intent());
        // No handler is registered for speech recognition here, so the click is expected to show a
        // dialog whose positive button opens the voice search page in the market.
        activity.findViewById(R.id.voice_input).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.google.android.voicesearch", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Robolectric's TextToSpeech never initialises by itself, so the helper calls onInit with
     * SUCCESS. It returns the spoken text and its locale, for example "hello en_US".
     */
    private static String speak(MainActivity activity, int button) {
        activity.findViewById(button).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(tts).getLastSpokenText() + " " + shadowOf(tts).getCurrentLanguage();
    }

    @Test
    public void speaksEachTextInItsLanguage() {
        // Only these locales are registered as available, so the language each button sets is seen
        // as es_MX or en_US.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("es", "MX"));
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en", "US"));
        MainActivity activity = startWith("hola", "hello", true);
        assertEquals("hello en_US", speak(activity, R.id.speak_button));
        // Kept so the next check can see whether a second button press shuts the earlier engine
        // down.
        TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("hola es_MX", speak(activity, R.id.speak_button_input));
        assertTrue(shadowOf(first).isShutdown());
        // state false reverses the pair: the result "gato" is spoken as Spanish and the input
        // "cat" as English.
        activity = startWith("cat", "gato", false);
        assertEquals("gato es_MX", speak(activity, R.id.speak_button));
        assertEquals("cat en_US", speak(activity, R.id.speak_button_input));
        // Destroying the activity is expected to shut down the engine it last created.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }

    /** Opens the list screen that the menu item starts, as Android would. */
    private static ListActivity openList(MainActivity activity, int item) {
        // The menu click goes through BaseActivity, which starts HistoryActivity with the extra
        // favorites. Robolectric only records that intent, so the list screen is built from it
        // here.
        shadowOf(activity).clickMenuItem(item);
        return Robolectric.buildActivity(HistoryActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void historyListsBothDirectionsAndReopensAnEntry() throws Exception {
        MainActivity activity = start(new Intent());
        translate(activity, "el libro");
        activity.findViewById(R.id.language_switch).performClick();
        translate(activity, "big house");
        ListActivity list = openList(activity, R.id.history);
        // The list holds the state-true history first, then the state-false one. Its last item is
        // therefore the English-to-Spanish entry "big house", which becomes "grande casa" because
        // words are replaced in place.
        int last = list.getListAdapter().getCount() - 1;
        assertEquals("big house\ngrande casa", list.getListAdapter().getItem(last).toString());
        int normal = SharedPreferenceHelper.getInstance(list).getLocalHistory(true).size();
        // normal - 1 is the last item of the first part, the Spanish-to-English "el libro".
        assertEquals("el libro\nthe book", list.getListAdapter().getItem(normal - 1).toString());
        // The last position is at least normalCount, so the entry reopens with state false, and
        // English is expected as the source language.
        list.getListView().performItemClick(null, last, last);
        MainActivity reopened = start(shadowOf(list).getNextStartedActivity());
        assertEquals("big house", text(reopened, R.id.translate_text));
        assertEquals("grande casa", text(reopened, R.id.translated_text));
        assertEquals("English", text(reopened, R.id.language_from));
    }

    @Test
    public void favoriteIsSavedAndListed() throws Exception {
        MainActivity activity = start(new Intent());
        translate(activity, "agua");
        activity.findViewById(R.id.favorite_button).performClick();
        ListActivity list = openList(activity, R.id.favorites);
        assertEquals("agua\nwater", list.getListAdapter().getItem(list.getListAdapter().getCount() - 1).toString());
        // The favorites list records no direction and ignores taps, so no activity is started.
        list.getListView().performItemClick(null, 0, 0);
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    private static boolean buyOffered(MainActivity activity) {
        // Runs pending main-looper work first, such as a menu rebuild after removeBuyOption,
        // before the toolbar menu is read.
        idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.buy) != null;
    }

    @Test
    public void unpaidAppRequestsBannerAndBuyingLeavesItUnpaid() {
        MainActivity activity = start(new Intent());
        assertTrue(((AdView) activity.findViewById(R.id.banner_ad)).isLoading());
        assertTrue(buyOffered(activity));
        // The buy item asks the billing client for the product's details, but no purchase is
        // reported to InAppPurchase, so both the banner and the buy option must stay.
        shadowOf(activity).clickMenuItem(R.id.buy);
        assertFalse(InAppPurchase.getInstance(activity).isPurchased());
        assertTrue(shown(activity, R.id.banner_ad_container) && buyOffered(activity));
    }

    private static void purchase(MainActivity activity, String sku) throws Exception {
        // Builds the purchase from JSON as the billing library parses it: productId gives getSkus,
        // purchaseState 0 means purchased, and since the purchase is not acknowledged
        // onPurchasesUpdated also sends an acknowledgement.
        Purchase purchase = new Purchase("{\"productId\":\"" + sku + "\",\"purchaseState\":0,\"purchaseToken\":\"t\"}", "signature");
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // Reports the purchase directly, as the store's listener call would. The activity is the
        // listener, because it was the last to ask for the instance.
        InAppPurchase.getInstance(activity).onPurchasesUpdated(ok, Collections.singletonList(purchase));
    }

    @Test
    public void purchaseOfRemoveAdsHidesBannerAndBuyOption() throws Exception {
        MainActivity activity = start(new Intent());
        // A purchase of any other product is skipped, so ads and the buy option remain.
        purchase(activity, "another_sku");
        assertTrue(shown(activity, R.id.banner_ad_container) && buyOffered(activity));
        purchase(activity, activity.getString(R.string.remove_ad_sku));
        assertFalse(shown(activity, R.id.banner_ad_container) || buyOffered(activity));
        // A new activity in the same application gets the same InAppPurchase instance, which
        // already counts the product as bought, so it is expected to start without the banner or
        // the buy option.
        MainActivity later = start(new Intent());
        assertFalse(shown(later, R.id.banner_ad_container) || buyOffered(later));
    }
}
