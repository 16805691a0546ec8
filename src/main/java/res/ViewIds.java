/*
 * Maps the names used by the lucky gift view and by the profile, settings, gender and date picker
 * screens to app view ids; several names share one id, so equal values do not mean distinct views.
 */
package res;

import com.dalvotix.fun.ceri.R;

/** View ids (lucky gift view; profile, settings, gender and date picker screens). */
public final class ViewIds {
    /**
     * These are the views of the lucky gift item layout.
     */
    public static final int svgaView = R.id.gift_lucky_svga;
    public static final int particleGroup = R.id.gift_lucky_particles;
    public static final int awardteamView = R.id.gift_lucky_award;
    public static final int diamondsText = R.id.gift_lucky_diamonds;
    public static final int meGoldView = R.id.gift_lucky_target;
    public static final int multiplierLayout = R.id.gift_lucky_multiplier;
    /**
     * iToolbar, profileToolbar, accountToolbar, genderToolbar and tlSexTitle all hold
     * R.id.mine_toolbar, so they are the same int and cannot be told apart by value.
     */
    public static final int iToolbar = R.id.mine_toolbar;
    public static final int profileToolbar = R.id.mine_toolbar;
    public static final int profileBackground = R.id.mine_profile_background;
    public static final int profileNickname = R.id.mine_profile_nickname;
    public static final int profileEditIcon = R.id.mine_profile_edit_icon;
    public static final int profileId = R.id.mine_profile_id;
    public static final int profileLevelIcon = R.id.mine_profile_level_icon;
    public static final int profileRoot = R.id.mine_profile_root;
    public static final int profileArrowIcon = R.id.mine_profile_arrow_icon;
    public static final int profileGenderIcon = R.id.mine_profile_gender_icon;
    public static final int birthdayRow = R.id.mine_birthday_row;
    public static final int accountToolbar = R.id.mine_toolbar;
    public static final int accountLogout = R.id.mine_account_logout;
    /**
     * These are the section rows of the settings screen.
     */
    public static final int sectionSecurity = R.id.mine_section_security;
    public static final int sectionPrivacy = R.id.mine_section_privacy;
    public static final int sectionNotify = R.id.mine_section_notify;
    public static final int sectionAbout = R.id.mine_section_about;
    public static final int sectionAccount = R.id.mine_section_account;
    public static final int genderToolbar = R.id.mine_toolbar;
    public static final int tlSexTitle = R.id.mine_toolbar;
    /**
     * genderContent and genderOneRow both hold the male row id, and genderTitle holds the male
     * title.
     */
    public static final int genderContent = R.id.mine_gender_male_row;
    public static final int genderOneRow = R.id.mine_gender_male_row;
    public static final int genderTitle = R.id.mine_gender_male_title;
    /**
     * genderFooter and genderZeroRow both hold the female row id, and genderSubtitle holds the
     * female title; a name's wording does not tell which row it is.
     */
    public static final int genderFooter = R.id.mine_gender_female_row;
    public static final int genderZeroRow = R.id.mine_gender_female_row;
    public static final int genderSubtitle = R.id.mine_gender_female_title;
    /**
     * These are the container and the picker of the date picker screen.
     */
    public static final int pickerContainer = R.id.mine_picker_container;
    public static final int datePicker = R.id.mine_date_picker;
}
