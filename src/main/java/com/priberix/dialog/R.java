package com.priberix.dialog;

public final class R {
    private R() {
    }

    public static final class style {
        private style() {
        }

        public static final int DMDialogStyle = 0x7f1100f9;
        public static final int DMMenuAnimation = 0x7f1100fa;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f100080;
    }

    public static final class anim {
        private anim() {
        }

        public static final int dm_dialog_in_anim = 0x7f010040;
        public static final int dm_dialog_out_anim = 0x7f010041;
    }
}
