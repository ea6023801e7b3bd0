package ru.jaltatec.esiaauthorizator;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int activity_esia_regions = 2131492897;
        public static final int fragment_esia_authorization = 2131492949;
        public static final int fragment_esia_regions = 2131492950;
        public static final int fragment_esia_selected_region = 2131492951;
        public static final int fragment_linked_users_dialog = 2131492959;
        public static final int item_esia_region = 2131492999;
        public static final int item_linked_user = 2131493019;
        public static final int item_stylable_text = 2131493043;

        private layout() {
        }
    }

    public static final class dimen {
        public static final int linked_user_ava_size = 2131165353;

        private dimen() {
        }
    }

    public static final class string {
        public static final int _continue = 2131886080;
        public static final int esia_support_regions = 2131886255;
        public static final int esia_unavailable = 2131886256;
        public static final int linked_accounts = 2131886336;
        public static final int search = 2131886550;
        public static final int select_account_that_will_use = 2131886555;
        public static final int select_other_region = 2131886559;
        public static final int service_temporary_unaavailable = 2131886567;
        public static final int you_region = 2131886663;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131951630;
        public static final int ListItem = 2131951930;
        public static final int MaterialButton = 2131951953;
        public static final int MaterialButtonBlueText = 2131951954;
        public static final int Text16BlueGrayNoPadding = 2131952095;

        private style() {
        }
    }

    public static final class anim {
        public static final int esia_move_from_down = 2130837532;
        public static final int esia_move_to_down = 2130837533;
        public static final int esia_stay = 2130837534;

        private anim() {
        }
    }

    public static final class color {
        public static final int black = 2131099693;
        public static final int black_54 = 2131099694;
        public static final int blue_gray = 2131099699;
        public static final int blue_grey = 2131099700;
        public static final int deep_sky_blue = 2131099733;
        public static final int divider = 2131099778;
        public static final int pale_grey = 2131100458;
        public static final int silver = 2131100483;
        public static final int white = 2131100505;
        public static final int white_82 = 2131100506;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ripple_white_background = 2131231116;
        public static final int simple_line_divider = 2131231120;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_search = 2131296329;
        public static final int allViews = 2131296353;
        public static final int continueButton = 2131296476;
        public static final int divider = 2131296523;
        public static final int esia = 2131296566;
        public static final int foregroundContainer = 2131296590;
        public static final int fragmentContainer = 2131296593;
        public static final int linkedAccountsTitle = 2131296700;
        public static final int linkedUserAvatar = 2131296701;
        public static final int linkedUserRoot = 2131296702;
        public static final int linkedUsersRecyclerView = 2131296703;
        public static final int progressBar = 2131296912;
        public static final int regionName = 2131296927;
        public static final int regionsRecyclerView = 2131296928;
        public static final int schoolInfo = 2131296959;
        public static final int selectOtherButton = 2131296982;
        public static final int selectedRegion = 2131296985;
        public static final int subtitle = 2131297046;
        public static final int swipeToRefresh = 2131297052;
        public static final int text = 2131297074;
        public static final int toolbar = 2131297106;
        public static final int userName = 2131297131;
        public static final int webView = 2131297148;

        private id() {
        }
    }

    public static final class menu {
        public static final int search_menu = 2131623948;

        private menu() {
        }
    }
}
