package uni.anyiHealth;

public final class R {

    private R() {}

    public static final class drawable {
        public static int icon= 0x7f080231;

        public static int push= 0x7f080314;

        public static int splash= 0x7f080368;

        public static int splash_for_android11= 0x7f080369;

        private drawable() {}
    }

    public static final class string {
        public static int app_name= 0x7f110053;

        private string() {}
    }

    public static final class style {
        public static int DCloudActivityTheme= 0x7f1200a7;

        public static int DCloudActivityWithSPlashTheme= 0x7f1200a8;

        public static int DCloudSplashTheme= 0x7f1200a9;

        public static int DCloudTranslucentTheme= 0x7f1200ac;

        private style() {}
    }
}
