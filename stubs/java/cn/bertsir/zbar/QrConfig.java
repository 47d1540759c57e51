package cn.bertsir.zbar;

/**
 * Stand-in for bertsir's QrCodeScan (cn.bertsir.zbar, not served by Maven Central): the scanner screen's settings.
 * The texts, the line speed and the line and corner colours have the library's setter names; the app's code sets
 * the rest through the library's shortened setter names (a..l), kept here as the callers use them, as their real
 * names are not known here.
 */
public class QrConfig {
    /** The hint under the scan frame and the screen's title. */
    public String scanTip;
    public String title;
    /** The label of the "pick a picture" action. */
    public String albumText;
    public int cornerColor;
    public int lineColor;
    public int titleTextColor;
    public int titleBackgroundColor;
    public int lineSpeed;
    /** The remaining switches and numbers of the scanner screen, in the order the setters name them. */
    public final boolean[] flags = new boolean[12];
    public final int[] numbers = new int[4];

    public static class Builder {
        private final QrConfig config = new QrConfig();

        public Builder setDesText(String scanTip) { config.scanTip = scanTip; return this; }
        public Builder setTitleText(String title) { config.title = title; return this; }
        public Builder setOpenAlbumText(String albumText) { config.albumText = albumText; return this; }

        public Builder setLineSpeed(int lineSpeed) { config.lineSpeed = lineSpeed; return this; }
        public Builder setLineColor(int lineColor) { config.lineColor = lineColor; return this; }
        public Builder setCornerColor(int cornerColor) { config.cornerColor = cornerColor; return this; }
        public Builder d(int titleTextColor) { config.titleTextColor = titleTextColor; return this; }
        public Builder e(int titleBackgroundColor) { config.titleBackgroundColor = titleBackgroundColor; return this; }
        public Builder f(int value) { config.numbers[0] = value; return this; }
        public Builder g(int value) { config.numbers[1] = value; return this; }
        public Builder h(int value) { config.numbers[2] = value; return this; }
        public Builder i(int value) { config.numbers[3] = value; return this; }

        public Builder a(boolean on) { config.flags[0] = on; return this; }
        public Builder b(boolean on) { config.flags[1] = on; return this; }
        public Builder c(boolean on) { config.flags[2] = on; return this; }
        public Builder d(boolean on) { config.flags[3] = on; return this; }
        public Builder e(boolean on) { config.flags[4] = on; return this; }
        public Builder f(boolean on) { config.flags[5] = on; return this; }
        public Builder g(boolean on) { config.flags[6] = on; return this; }
        public Builder h(boolean on) { config.flags[7] = on; return this; }
        public Builder i(boolean on) { config.flags[8] = on; return this; }
        public Builder j(boolean on) { config.flags[9] = on; return this; }
        public Builder k(boolean on) { config.flags[10] = on; return this; }
        public Builder l(boolean on) { config.flags[11] = on; return this; }

        /** Builds the settings. */
        public QrConfig create() {
            return config;
        }
    }
}
