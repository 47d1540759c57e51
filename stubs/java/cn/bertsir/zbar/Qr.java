package cn.bertsir.zbar;

/**
 * Stand-in for bertsir's QrCodeScan (cn.bertsir.zbar, not served by Maven Central): what a scan read.
 */
public class Qr {

    public static class ScanResult {
        public String content;

        public ScanResult(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }
}
