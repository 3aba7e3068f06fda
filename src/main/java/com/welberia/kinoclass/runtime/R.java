package com.welberia.kinoclass.runtime;

public final class R {
    private R() {
    }

    public static final class xml {
        /**
         * Constant id for the kinoclass_file_paths XML resource, kept in a nested xml class.
         */
        public static final int kinoclass_file_paths = 2131886083;

        private xml() {
        }
    }
}
