/*
 * Opens the more-games page from the launcher and checks it end to end under Robolectric. Each
 * test starts the shell, has it open the page, builds the page's activity from the intent the
 * shell started, and then works the page's WebView through its shadow. The steps checked are the
 * first load, the switch to the online list once the local page finishes, links handed out as view
 * intents, and closing through the title bar's button. The second test runs the same path with no
 * active network.
 */
package com.quarovo.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.RenderNode;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.QuaroVo.Live.LiveActivity;
import com.quarovo.zaiyiqi_tx.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWebView;

import cn.quarovo.ui.KooUiActivity;

/** The more-games page, opened by the engine through openMoreGame. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest
{
    private static final String PAGE = "file:///android_asset/fish/index.html";
    private static final String GAMES = "http://games.example/fish";
    private static final String LINK = "http://games.example/more";

    /**
     * The page's activity is built from the intent the shell actually started, so it sees exactly
     * what openMoreGame sent rather than a hand-made intent.
     */
    private static LiveActivity openMoreGames()
    {
        MainActivity shell = Shell.start();
        KooUiActivity.openMoreGame(GAMES);
        Intent intent = shadowOf(shell).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
    }

    /**
     * The WebView is expected as the first child of the page's content frame; the cast fails if
     * that layout changes.
     */
    private static WebView webView(LiveActivity live)
    {
        ViewGroup content = live.findViewById(android.R.id.content);
        return (WebView) content.getChildAt(0);
    }

    @Test
    public void moreGamesPageOpensLoadsAndCloses()
    {
        LiveActivity live = openMoreGames();
        WebView web = webView(live);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        // The title bar is laid inside the WebView as its first child, with the label at index 0
        // and the close button at index 1.
        ViewGroup titleBar = (ViewGroup) web.getChildAt(0);
        assertEquals("精品推荐", ((TextView) titleBar.getChildAt(0)).getText().toString());
        assertTrue(titleBar.getBackground() instanceof BitmapDrawable);

        // Finishing the local page is what triggers the online list; before this call only the
        // asset page has been loaded.
        shadow.getWebViewClient().onPageFinished(web, PAGE);
        assertEquals(GAMES, shadow.getLastLoadedUrl());

        // true means the WebView does not follow the link itself: the link goes out as a view
        // intent and the last loaded address stays the games list.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, LINK));
        Intent view = shadowOf(live).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(LINK, view.getDataString());
        assertEquals(GAMES, shadow.getLastLoadedUrl());
        // With a network present, opening a link shows no warning toast.
        assertNull(ShadowToast.getLatestToast());

        // The host redraws the page only once it is invalidated; the fake animation runner would
        // start the slide-out regardless.
        ShadowView.setUseRealViewAnimations(true);
        try {
            ViewGroup content = live.findViewById(android.R.id.content);
            // Drawing once clears the content's dirty state, so isDirty below can only be true if
            // the click invalidated the page.
            content.draw(new RenderNode("page").beginRecording());
            ((Button) titleBar.getChildAt(1)).performClick();
            assertTrue(web.isDirty());
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
        // Ends the slide-out as the host's drawing would: a frame at its start, one past its end.
        Animation slide = web.getAnimation();
        // The first call starts the animation at time 0; the second, at its duration plus 1 ms,
        // lies past its end, so the end of the slide-out is handled.
        slide.getTransformation(0, new Transformation());
        slide.getTransformation(slide.getDuration() + 1, new Transformation());
        assertNull(titleBar.getParent());
        assertTrue(shadow.wasDestroyCalled());
        assertTrue(live.isFinishing());
    }

    @Test
    public void withoutNetworkTheLocalPageStaysAndLinksWarn()
    {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment
                .getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network before the page opens makes the whole test run without a
        // connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LiveActivity live = openMoreGames();
        WebView web = webView(live);
        ShadowWebView shadow = shadowOf(web);

        shadow.getWebViewClient().onPageFinished(web, PAGE);
        // Without a network the finished local page is left in place instead of loading the online
        // list.
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, LINK));
        // The link still leaves as a view intent; the toast is shown beside it, not instead of it.
        assertEquals(LINK, shadowOf(live).getNextStartedActivity().getDataString());
        assertEquals("当前没有网络哦", ShadowToast.getTextOfLatestToast());
    }
}
