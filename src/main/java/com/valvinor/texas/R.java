package com.valvinor.texas;

public final class R {
    public static final class drawable {
        public static final int btn_crop_operator=0x7f020000;
        public static final int btn_crop_pressed=0x7f020001;
        public static final int camera_crop_height=0x7f020002;
        public static final int camera_crop_width=0x7f020003;
        public static final int feedback_back_btn=0x7f020004;
        public static final int ic_launcher=0x7f020005;
        public static final int ic_rotate_left=0x7f020006;
        public static final int ic_rotate_right=0x7f020007;
        public static final int indicator_autocrop=0x7f020008;
        public static final int progressbar=0x7f020009;
        public static final int push=0x7f02000a;
        public static final int selector_crop_button=0x7f02000b;
        public static final int start_img=0x7f02000c;
        public static final int start_img_jp=0x7f02000d;
    }
    public static final class id {
        public static final int TitleBackBtn=0x7f060000;
        public static final int Titletext=0x7f060001;
        public static final int alphabetButton=0x7f060005;
        public static final int contacts_list_view=0x7f060002;
        public static final int dailingcode=0x7f06000d;
        public static final int discard=0x7f06000f;
        public static final int image=0x7f06000e;
        public static final int imageView1=0x7f060008;
        public static final int name=0x7f06000c;
        public static final int name_layout=0x7f06000b;
        public static final int rotateLeft=0x7f060010;
        public static final int rotateRight=0x7f060011;
        public static final int save=0x7f060012;
        public static final int section_toast_layout=0x7f060006;
        public static final int section_toast_text=0x7f060007;
        public static final int show_request_progress_bar=0x7f060014;
        public static final int sort_key=0x7f06000a;
        public static final int sort_key_layout=0x7f060009;
        public static final int title=0x7f060004;
        public static final int title_layout=0x7f060003;
        public static final int webview=0x7f060013;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_main_launch_jp=0x7f030001;
        public static final int contact_item=0x7f030002;
        public static final int cropimage=0x7f030003;
        public static final int main=0x7f030004;
        public static final int webview=0x7f030005;
    }
    public static final class string {
        public static final int addfriend_content_end=0x7f040022;
        public static final int addfriend_content_start=0x7f040021;
        public static final int addfriend_title_end=0x7f040020;
        public static final int app_name=0x7f040006;
        public static final int cancel=0x7f040000;
        public static final int confirm=0x7f040010;
        public static final int downloading=0x7f040011;
        public static final int fb_app_id=0x7f040007;
        public static final int fb_app_id_google=0x7f040008;
        public static final int fb_appid_hwml=0x7f040009;
        public static final int fb_appid_jp=0x7f04000a;
        public static final int find_new_version=0x7f04000c;
        public static final int invite_content=0x7f04001c;
        public static final int invite_des_1=0x7f040015;
        public static final int invite_des_2=0x7f040016;
        public static final int invite_des_3=0x7f040017;
        public static final int invite_des_4=0x7f040018;
        public static final int invite_title_end=0x7f04001b;
        public static final int network_change=0x7f04000f;
        public static final int network_lost=0x7f040014;
        public static final int no_storage_card=0x7f040004;
        public static final int not_enough_space=0x7f040005;
        public static final int not_wifi_des=0x7f040013;
        public static final int preparing_card=0x7f040003;
        public static final int reward_content_end=0x7f04001f;
        public static final int reward_content_start=0x7f04001e;
        public static final int reward_title=0x7f04001d;
        public static final int save=0x7f040001;
        public static final int saving_image=0x7f040002;
        public static final int select_country=0x7f040019;
        public static final int sim_card_not_ready=0x7f040023;
        public static final int skip_btn_label=0x7f04000e;
        public static final int sms_send_success=0x7f040024;
        public static final int unsupport_google_payment=0x7f04001a;
        public static final int update_btn_label=0x7f04000d;
        public static final int update_title=0x7f04000b;
        public static final int wifi_des=0x7f040012;
    }
    public static final class style {
        public static final int CropButton=0x7f050000;
    }
}
