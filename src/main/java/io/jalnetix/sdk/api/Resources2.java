/*
 * Holds fixed int identifiers for string resources, grouped in the nested StringRes class so
 * callers can refer to each one by name instead of by number. There is no lookup or logic here.
 * The values are plain constants, and all but one are set at their declaration.
 */
package io.jalnetix.sdk.api;

public final class Resources2 {
	/**
	 * Every field is public static final, so code that reads these constants with a literal
	 * initializer gets the value copied in at compile time. Changing one therefore means
	 * recompiling the code that uses it.
	 */
	public static final class StringRes {
		public static final int abc_action_bar_home_description = 2131689484;

		public static final int abc_action_bar_up_description = 2131689485;

		public static final int abc_action_menu_overflow_description = 2131689486;

		public static final int abc_action_mode_done = 2131689487;

		public static final int abc_activity_chooser_view_see_all = 2131689488;

		public static final int abc_activitychooserview_choose_application = 2131689489;

		public static final int abc_capital_off = 2131689490;

		public static final int abc_capital_on = 2131689491;

		public static final int abc_menu_alt_shortcut_label = 2131689492;

		public static final int abc_menu_ctrl_shortcut_label = 2131689493;

		public static final int abc_menu_delete_shortcut_label = 2131689494;

		public static final int abc_menu_enter_shortcut_label = 2131689495;

		public static final int abc_menu_function_shortcut_label = 2131689496;

		public static final int abc_menu_meta_shortcut_label = 2131689497;

		public static final int abc_menu_shift_shortcut_label = 2131689498;

		public static final int abc_menu_space_shortcut_label = 2131689499;

		public static final int abc_menu_sym_shortcut_label = 2131689500;

		public static final int abc_prepend_shortcut_label = 2131689501;

		public static final int abc_search_hint = 2131689502;

		public static final int abc_searchview_description_clear = 2131689503;

		public static final int abc_searchview_description_query = 2131689504;

		public static final int abc_searchview_description_search = 2131689505;

		public static final int abc_searchview_description_submit = 2131689506;

		public static final int abc_searchview_description_voice = 2131689507;

		public static final int abc_shareactionprovider_share_with = 2131689508;

		public static final int abc_shareactionprovider_share_with_application = 2131689509;

		public static final int abc_toolbar_collapse_description = 2131689510;
		
		public static final int app_name = 2131689570;

		public static final int file_name = 2131690417;

		/**
		 * A blank final with no initializer, which makes it not a compile-time constant; callers
		 * read it from this class at run time, after the static block below has run.
		 */
		public static final int avatar_image_name;

		public static final int search_menu_title = 2131690964;

		public static final int status_bar_notification_info_overflow = 2131691052;
		
		/**
		 * This run of entries shares one library prefix and differs only in the suffix naming each
		 * descriptive field. The names are kept exactly as they are.
		 */
		public static final int library_android_database_sqlcipher_author = 2131690510;

		public static final int library_android_database_sqlcipher_authorWebsite = 2131690511;

		public static final int library_android_database_sqlcipher_isOpenSource = 2131690512;

		public static final int library_android_database_sqlcipher_libraryDescription = 2131690513;

		public static final int library_android_database_sqlcipher_libraryName = 2131690514;

		public static final int library_android_database_sqlcipher_libraryVersion = 2131690515;

		public static final int library_android_database_sqlcipher_libraryWebsite = 2131690516;

		public static final int library_android_database_sqlcipher_licenseLink = 2131690517;

		public static final int library_android_database_sqlcipher_repositoryLink = 2131690518;

		static {
			// Java requires this assignment exactly once during class initialization, which is why
			// a second assignment or removing this block will not compile.
			avatar_image_name = 2131689885;
		}
	}
	
}
