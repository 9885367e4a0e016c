package com.melmerix.chengbangzhengba;

/* <p>Automatically generated file. DO NOT MODIFY<br/>
 */
public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int close=0x7f020000, close_normal=0x7f020001, icon=0x7f020002, local_prom=0x7f020003, modal=0x7f020004, splash=0x7f020005, xprom=0x7f020006;
	}

	public static final class integer {
		public static final int aspect=0x7f040000;
	}

	public static final class layout {

		public static final int presplash=0x7f030000, somebuttons=0x7f030001, splash=0x7f030002, xprom=0x7f030003;
	}

	public static final class string {
		public static final int app_id=0x7f050000, app_name=0x7f050001, managed_id=0x7f050002, managed_version=0x7f050003, banner_enabled=0x7f050004, banner_pos=0x7f050005, swf_w=0x7f050006, swf_h=0x7f050007, aspect=0x7f050008,
			scaleMode=0x7f050009, mi_id=0x7f05000a, platformBaidu=0x7f05000b, platformMi=0x7f05000c, from4399=0x7f05000d, local_prom1=0x7f05000e, local_prom2=0x7f05000f, local_prom3=0x7f050010, local_prom4=0x7f050011, local_prom5=0x7f050012, local_prom6=0x7f050013,
			local_prom7=0x7f050014, local_prom8=0x7f050015, ad_count=0x7f050016, min=0x7f050017, max=0x7f050018, sign=0x7f050019, platform=0x7f05001a, xchannel=0x7f05001b, ad_provider=0x7f05001c, more_url=0x7f05001d,
			button_install=0x7f05001e, button_exit=0x7f05001f, title_adobe_air=0x7f050020, text_runtime_required=0x7f050021, text_install_runtime=0x7f050022, text_runtime_on_external_storage=0x7f050023, text_gamepreview_loading=0x7f050024, text_gamepreview_loading_error=0x7f050025, text_install_gamepreview_app=0x7f050026, text_air_missing_header=0x7f050027,
			text_air_missing_text=0x7f050028, button_install_air_from_playstore=0x7f050029, button_cancel=0x7f05002a, text_dont_show_again=0x7f05002b;
	}

	public static final class id {
		public static final int adsRl=0x7f070000, xprom_layout=0x7f070001, close=0x7f070002, image0=0x7f070003, image1=0x7f070004, image2=0x7f070005, image3=0x7f070006, image4=0x7f070007, image5=0x7f070008, image6=0x7f070009,
			image7=0x7f07000a;
	}

	public static final class style {
		public static final int AppBaseTheme=0x7f060000, AppTheme=0x7f060001;
	}
}
