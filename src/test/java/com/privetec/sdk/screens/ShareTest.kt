/*
 * Sends share requests through ComboSDKAndroidWrapper.Share as Unity would, naming the options
 * class and passing its JSON, and checks both the message that comes back to Unity and what the
 * Weixin module recorded in Weixin.sent. Target 3 reaches the loaded module: Scene 1 gives the
 * timeline scene and a missing Scene gives the session scene. Options with a malformed or blank
 * URL fail with INVALID_ARGUMENTS, and target 6 fails as not available with nothing sent.
 */
package com.privetec.sdk.screens

import com.privetec.sdk.ComboSDKAndroidWrapper
import com.privetec.sdk.UnityHost
import com.privetec.sdk.combo.model.ShareScene
import com.privetec.sdk.weixin.Weixin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sharing as Unity calls it, to the WeChat module that ComboSDK.json loads (its stand-in plays WeChat). */
@RunWith(RobolectricTestRunner::class)
class ShareTest {

    private val unity = UnityHost()

    @Before
    fun setUp() {
        unity.setup()
    }

    @After
    fun tearDown() {
        unity.close()
    }

    @Test
    fun aLinkSharedToTheAvailableTargetReachesItAndSucceeds() {
        // The targets come back as a JSON array of names, with only WEIXIN loaded.
        assertEquals("[\"WEIXIN\"]", ComboSDKAndroidWrapper.GetAvailableShareTargets())

        ComboSDKAndroidWrapper.Share(
            "LinkShareOptions",
            """{"Target":3,"Scene":1,"Title":"Join me","Text":"Raid at 8","LinkUrl":"https://game.example/raid?id=7"}"""
        )

        unity.awaitMessage("_ShareSucceed")
        // Title, text and link URL pass through unchanged, and Scene 1 becomes WEIXIN_TIMELINE.
        assertEquals(
            Weixin.Message(ShareScene.WEIXIN_TIMELINE, "Join me", "Raid at 8", "https://game.example/raid?id=7"),
            Weixin.sent.last()
        )
    }

    @Test
    fun imageVideoAndTextSharesReachTheTargetAsTheirKind() {
        val shares = listOf(
            "ImageShareOptions" to """{"Target":3,"Text":"Top score","ImageUrl":"https://game.example/score.png"}""",
            "VideoShareOptions" to """{"Target":3,"Text":"Replay","VideoUrl":"https://game.example/replay.mp4"}""",
            "TextShareOptions" to """{"Target":3,"Contents":"GG, well played"}""",
        )
        // Without a Scene each share lands in WEIXIN_SESSION with an empty title; the text share's
        // Contents becomes the text, and it carries no URL.
        val expected = listOf(
            Weixin.Message(ShareScene.WEIXIN_SESSION, "", "Top score", "https://game.example/score.png"),
            Weixin.Message(ShareScene.WEIXIN_SESSION, "", "Replay", "https://game.example/replay.mp4"),
            Weixin.Message(ShareScene.WEIXIN_SESSION, "", "GG, well played", null),
        )

        shares.zip(expected).forEach { (share, message) ->
            unity.messages.clear()
            ComboSDKAndroidWrapper.Share(share.first, share.second)
            unity.awaitMessage("_ShareSucceed")
            assertEquals(message, Weixin.sent.last())
        }
    }

    @Test
    fun optionsTheValidatorsRefuseFailNamingTheArgument() {
        // A link with a space and no scheme is refused, and the message names the field as
        // linkUrl, not the JSON's LinkUrl.
        ComboSDKAndroidWrapper.Share("LinkShareOptions", """{"Target":3,"Text":"Raid","LinkUrl":"game.example raid"}""")
        val link = unity.awaitMessage("_ShareFailed")
        assertTrue(link, link.contains("INVALID_ARGUMENTS") && link.contains("linkUrl"))
        unity.messages.clear()

        // An image URL of only whitespace is refused the same way.
        ComboSDKAndroidWrapper.Share("ImageShareOptions", """{"Target":3,"Text":"Top score","ImageUrl":" "}""")
        val image = unity.awaitMessage("_ShareFailed")
        assertTrue(image, image.contains("INVALID_ARGUMENTS") && image.contains("imageUrl"))
    }

    @Test
    fun aTargetNoModuleSharesToFailsAsNotAvailable() {
        // The count is taken first, so the check below compares against it rather than against
        // zero.
        val sentBefore = Weixin.sent.size

        ComboSDKAndroidWrapper.Share("LinkShareOptions", """{"Target":6,"Text":"Raid","LinkUrl":"https://game.example/raid"}""")

        assertTrue(unity.awaitMessage("_ShareFailed").contains("This feature is not available"))
        assertEquals(sentBefore, Weixin.sent.size)
    }
}
