/*
 * Holds one static SMS slide window, keyed by Integer and wired to SlideWindowInvokeImpl
 * callbacks, which SlideWindowOverTime sweeps periodically.
 */
package melmezo.slideWindow;

import com.sitech.common.model.socket.SmsMt;
import com.sitech.common.util.slidewindow.SlideWindowImpl;
import com.sitech.common.util.slidewindow.SlideWindowInvoke;

public class SmsSlideWindow {

    private static SlideWindowInvoke<SmsMt> invoke = new SlideWindowInvokeImpl();
    public static SlideWindowImpl<Integer,SmsMt> slideWindow = new SlideWindowImpl<Integer, SmsMt>(16, invoke);

}
