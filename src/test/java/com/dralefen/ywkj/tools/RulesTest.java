/*
 * Checks three helpers the screens use when reading server answers: ParseJson.parse,
 * UniCodeUtils.decode, and SPUtils put and get.
 */
package com.dralefen.ywkj.tools;

import static org.junit.Assert.*;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the screens read the server's answers by. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void parseJsonAcceptsCodeOneAndShowsTheReasonOtherwise() {
        // parse accepts code 1 whether it is sent as a string or a number, and toasts nothing
        // then. Any other code toasts the server's msg, and text that is not JSON toasts 数据解析失败.
        assertTrue(ParseJson.parse(context, "{\"code\":\"1\",\"msg\":\"获取成功\"}"));
        assertTrue(ParseJson.parse(context, "{\"code\":1,\"msg\":\"ok\"}"));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(ParseJson.parse(context, "{\"code\":\"0\",\"msg\":\"请先登录\"}"));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(ParseJson.parse(context, "<html>502</html>"));
        assertEquals("数据解析失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uniCodeDecodeTurnsEscapesIntoCharactersOnly() {
        assertEquals("{\"msg\":\"投递成功\"}", UniCodeUtils.decode("{\"msg\":\"\\u6295\\u9012\\u6210\\u529f\"}"));
        assertEquals("a\\u12 \\uzzzz \\n", UniCodeUtils.decode("a\\u12 \\uzzzz \\n"));
        assertEquals("end \\u00", UniCodeUtils.decode("end \\u00"));
    }

    @Test
    public void spUtilsKeepsTheTypeOfTheDefault() {
        // get returns a value of its default's type: a stored String, a stored int, and for a
        // missing key the default itself.
        SPUtils.put(context, "cidJson", "330100");
        SPUtils.put(context, "count", 3);
        assertEquals("330100", SPUtils.get(context, "cidJson", ""));
        assertEquals(3, SPUtils.get(context, "count", 0));
        assertEquals(false, SPUtils.get(context, "missing", false));
    }
}
