package com.example.smart;

public final class R {
    private R() {
    }

    public static final class array {
        public static int delivery_status_options = 2130903040;
        public static int user_property_options = 2130903041;

        private array() {
        }
    }

    public static final class color {
        public static int blue = 2131099681;
        public static int light_gray = 2131099753;
        public static int white = 2131100429;

        private color() {
        }
    }

    public static final class drawable {
        public static int back = 2131230841;
        public static int countadmin = 2131230869;
        public static int countinfo = 2131230870;
        public static int drawable_with_size = 2131230876;
        public static int drawable_with_size_countadmin = 2131230877;
        public static int drawable_with_size_countinfo = 2131230878;
        public static int drawable_with_size_outcount = 2131230879;
        public static int drawable_with_size_showdata = 2131230880;
        public static int drawable_with_size_userprotocal = 2131230881;
        public static int forgotpass = 2131230882;
        public static int fresh = 2131230883;
        public static int ic_visibility_off = 2131230898;
        public static int ic_visibility_on = 2131230899;
        public static int item_background_blue = 2131230900;
        public static int item_background_green = 2131230901;
        public static int item_border = 2131230902;
        public static int led_offline = 2131230903;
        public static int led_online = 2131230904;
        public static int logo = 2131230905;
        public static int outcount = 2131230977;
        public static int paymark = 2131230978;
        public static int rounded_button = 2131230979;
        public static int set = 2131230980;
        public static int showdata = 2131230981;
        public static int user_protocal = 2131230985;

        private drawable() {
        }
    }

    public static final class id {
        public static int buttonRegister = 2131296358;
        public static int check_protacal = 2131296371;
        public static int countNumberTextView = 2131296392;
        public static int createTimeTextView = 2131296395;
        public static int createdDate = 2131296396;
        public static int delivererNameInput = 2131296407;
        public static int delivererPhoneInput = 2131296408;
        public static int deliveryStatusSpinner = 2131296409;
        public static int distributedNameTextView = 2131296425;
        public static int distributedPhoneTextView = 2131296426;
        public static int distributionStatusTextView = 2131296427;
        public static int editTextAddress = 2131296442;
        public static int editTextConfirmPassword = 2131296443;
        public static int editTextContactPhone = 2131296444;
        public static int editTextEmail = 2131296445;
        public static int editTextLoginName = 2131296446;
        public static int editTextName = 2131296447;
        public static int editTextPassword = 2131296448;
        public static int editTextPhoneNumber = 2131296449;
        public static int electronicSignatureTextView = 2131296452;
        public static int endDateButton = 2131296455;
        public static int exportList = 2131296462;
        public static int forget_password_button = 2131296477;
        public static int freshData = 2131296479;
        public static int gridView = 2131296487;
        public static int gridViewButton = 2131296488;
        public static int icon_image = 2131296500;
        public static int intent_01_backToLogin = 2131296510;
        public static int intent_01_login_password = 2131296511;
        public static int intent_01_login_submit = 2131296512;
        public static int intent_01_textView_notice = 2131296513;
        public static int intent_01_userLoginName = 2131296514;
        public static int intent_03_TitleName = 2131296515;
        public static int intent_03_count_details = 2131296516;
        public static int intent_03_countadmin = 2131296517;
        public static int intent_03_getSensorData = 2131296518;
        public static int intent_03_gridview_layout = 2131296519;
        public static int intent_03_payMark = 2131296520;
        public static int intent_03_setting = 2131296521;
        public static int intent_03_setting_quit = 2131296522;
        public static int intent_03_user_protocal = 2131296523;
        public static int layoutConfirmPassword = 2131296532;
        public static int layoutContactPhone = 2131296533;
        public static int layoutEmail = 2131296534;
        public static int layoutLoginName = 2131296535;
        public static int layoutName = 2131296536;
        public static int layoutPassword = 2131296537;
        public static int ledStatus = 2131296538;
        public static int localAddress = 2131296548;
        public static int localAddressTextView = 2131296549;
        public static int login_layout = 2131296551;
        public static int logo_intent_01 = 2131296552;
        public static int modifyPassword = 2131296583;
        public static int modifyPasswordConfirm = 2131296584;
        public static int modifyPasswordInput = 2131296585;
        public static int modifyPasswordSubmit = 2131296586;
        public static int orderNoTextView = 2131296655;
        public static int orderStatusTextView = 2131296656;
        public static int paymentTypeTextView = 2131296669;
        public static int productCheck = 2131296676;
        public static int productSn = 2131296677;
        public static int productSubmit = 2131296678;
        public static int productSubmitButton = 2131296679;
        public static int productSumitLayout = 2131296680;
        public static int productType = 2131296681;
        public static int recyclerView = 2131296687;
        public static int recyclerViewCountMagage = 2131296688;
        public static int register_layout = 2131296689;
        public static int searchEditText = 2131296709;
        public static int searchIcon = 2131296710;
        public static int selectedDateTextView = 2131296723;
        public static int showNotice = 2131296730;
        public static int show_text_describe = 2131296732;
        public static int spinnerProperty = 2131296746;
        public static int startDateButton = 2131296758;
        public static int submitButton = 2131296767;
        public static int table = 2131296771;
        public static int textView = 2131296792;
        public static int textView2 = 2131296793;
        public static int tipsTextView = 2131296804;
        public static int titleTextView = 2131296807;
        public static int userEmail = 2131296826;
        public static int userLoginName = 2131296827;
        public static int userName = 2131296828;
        public static int userNameTextView = 2131296829;
        public static int userNumberId = 2131296830;
        public static int userPasswd = 2131296831;
        public static int userPhone = 2131296832;
        public static int userPhoneNumber = 2131296833;
        public static int userPhoneNumberTextView = 2131296834;
        public static int userProperty = 2131296835;
        public static int userRealName = 2131296836;
        public static int userType = 2131296837;
        public static int user_Protocol = 2131296838;
        public static int user_personal_Protocol = 2131296839;
        public static int user_register = 2131296840;
        public static int zxing_barcode_scanner = 2131296861;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_contronl_view = 2131492892;
        public static int activity_count_manage = 2131492893;
        public static int activity_main = 2131492894;
        public static int activity_modifypass = 2131492895;
        public static int activity_pay_mark = 2131492896;
        public static int activity_product_check = 2131492897;
        public static int activity_product_submit = 2131492898;
        public static int count_manage_order_list = 2131492899;
        public static int countmanage_dialog_update = 2131492900;
        public static int dialog_order_details = 2131492917;
        public static int grid_item_layout = 2131492918;
        public static int item_order = 2131492919;
        public static int modify_password = 2131492939;
        public static int set_popuwindow = 2131492981;

        private layout() {
        }
    }

    public static final class string {
        public static int app_name = 2131755036;
        public static int intent_01_name_button_login = 2131755076;
        public static int intent_01_name_button_protacol = 2131755077;
        public static int intent_01_name_button_register = 2131755078;
        public static int intent_01_name_login = 2131755079;
        public static int intent_01_name_login_hint = 2131755080;
        public static int intent_01_name_passwd = 2131755081;
        public static int intent_01_name_passwd_hint = 2131755082;
        public static int intent_01_user_protacol = 2131755083;
        public static int intent_01_user_register_email = 2131755084;
        public static int intent_01_user_register_login_name = 2131755085;
        public static int intent_01_user_register_name = 2131755086;
        public static int intent_01_user_register_password_confirm = 2131755087;
        public static int intent_01_user_register_password_first = 2131755088;
        public static int intent_01_user_register_phone = 2131755089;
        public static int intent_01_user_register_submit = 2131755090;
        public static int intent_02_register_email = 2131755091;
        public static int intent_02_register_modify_pass = 2131755092;
        public static int intent_02_register_name = 2131755093;
        public static int intent_02_register_submit = 2131755094;
        public static int intent_02_user_personal_protacol = 2131755095;
        public static int intent_03_count_details = 2131755096;
        public static int intent_03_getSensorData = 2131755097;
        public static int intent_03_quit = 2131755098;
        public static int intent_03_userProtocal = 2131755099;
        public static int modifyPassConfirm = 2131755148;
        public static int modifyPassInput = 2131755149;
        public static int modifyPassSubmit = 2131755150;
        public static int payMark = 2131755220;
        public static int productCheck = 2131755221;
        public static int productSubmit = 2131755222;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_Smart = 2131820664;
        public static int Theme_Smart = 2131821170;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;

        private xml() {
        }
    }
}
