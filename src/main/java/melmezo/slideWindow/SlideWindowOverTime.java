/*
 * Runs forever in the background, waiting the configured number of seconds and then asking the
 * shared SMS slide window to handle overdue messages, so the first sweep comes only after one full
 * wait.
 */
package melmezo.slideWindow;

import org.apache.log4j.Logger;

import melmezo.Config;

public class SlideWindowOverTime extends Thread {
    private static final Logger logger = Logger.getLogger(SlideWindowOverTime.class);
    private static Config config = Config.getInstance();
    private static int overTimeDealInterval = Integer.parseInt(config.getOverTimeDealInterval());

    @Override
    public void run() {
        // Any exception, including an interrupt during sleep, is logged and the sweeps go on.
        while (true) {
            try {
                Thread.sleep(overTimeDealInterval * 1000);
                SmsSlideWindow.slideWindow.dealOverTime();
            } catch (Exception e) {
                logger.error(e.getMessage());
            }
        }
    }
}
