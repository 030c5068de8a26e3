package ru.pelritor.app;

public final class R {
    private R() {}

    public static final class color {
        public static int black = 0x7f020002;
        public static int ic_launcher_background = 0x7f020010;
        public static int white = 0x7f020015;
        private color() {}
    }

    public static final class drawable {
        public static int decor_calendar = 0x7f040015;
        public static int decor_chats = 0x7f040016;
        public static int decor_contacts = 0x7f040017;
        public static int decor_import = 0x7f040018;
        public static int decor_materials = 0x7f040019;
        public static int decor_soon = 0x7f04001a;
        public static int decor_top_right = 0x7f04001b;
        public static int ic_launcher_background = 0x7f040024;
        public static int ic_launcher_foreground = 0x7f040025;
        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f080000;
        public static int ic_launcher_foreground = 0x7f080001;
        public static int ic_launcher_round = 0x7f080002;
        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 0x7f0a0001;
        public static int gcm_defaultSenderId = 0x7f0a0047;
        public static int google_api_key = 0x7f0a0048;
        public static int google_app_id = 0x7f0a0049;
        public static int google_crash_reporting_api_key = 0x7f0a004a;
        public static int google_storage_bucket = 0x7f0a004b;
        public static int project_id = 0x7f0a0053;
        private string() {}
    }

    public static final class style {
        public static int Theme_MLMKontaktor = 0x7f0b0008;
        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f0d0000;
        public static int data_extraction_rules = 0x7f0d0001;
        public static int file_paths = 0x7f0d0002;
        private xml() {}
    }
}
