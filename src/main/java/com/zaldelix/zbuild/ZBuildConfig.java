package com.zaldelix.zbuild;

/**
 * Class, containing application parameters.
 */
public class ZBuildConfig {
	/**
	 *  @brief The name which will be displayed under the launch icon or placed in application manifest
	 */
	final public static   String $app_name       = "@string/app_name";
	
	/**
	 * @brief Minimal Android SDK version required by this package
	 */
	final public static   int    $minsdk         = 7;
	
	/**
	 * @brief Target Android SDK version for this package
	 */
	final public static   int	$targetsdk      = 17;
	
	/**
	 * @brief Unique application ID
	 */
	final public static   String $package_name   = "com.zaldelix.monsters.free.china.gamebase";
	
	/**
	 * @brief Human readable version string
	 */
	final public static   String $version_string = "1.3.0";
	
	/**
	 * @brief The SVN revision of that build
	 */
	final public static   String $version_svn    = "0";
	
	/**
	 * @brief Version code of the package
	 */
	final public static   String $version_code   = "13";
	
	/**
	 * @brief The unique identifier for build process
	 */
	final public static   String codename        = "MVSL";
	
	/**
	 * Like the other primitive and String fields here, this is a compile-time constant. javac
	 * copies its value into every class that reads it, so a change takes effect only after those
	 * classes are rebuilt as well.
	 */
	final public static   boolean bIsHardCode    = true;

	/**
	 * @brief Internal build process values
	 */
	final public static   String APP_ID          = "com.zaldelix.monsters",
			APP_SHORT_ID     = "monsters",
			profiles         = "full_free_china_gamebase",
			id_flurry        = "YOUR_FLURRY_API_KEY",
			id_mixpanel      = "YOUR_MIXPANEL_TOKEN",
			library          = "mvsl",
			buildmarketname  = "Pudding Monsters Free",
			resources        = "icons/sd",
			keystore         = "pudding.keystore",
			market           = "none",
			version          = "free",
			target           = "release";

	/**
	 * @brief Interstitial requests rules
	 */
	final public static   int interstitial_rules_first  = 2,
	interstitial_rules_period = 5;

	/**
	 * @brief Build process parameters
	 */
	final public static   boolean online     = true;
	final public static   boolean billing    = true;
	final public static   boolean free2play  = false;
	
	/**
	 * @brief Some market specific values
	 */
	final public static   String SELF_APP              = "^package_name",
			ORIGINAL_APP            = "com.zaldelix.ctr.paid",
			EXPERIMENTS_APP         = "com.zaldelix.ctrexperiments.google.paid",
			ACHIEVEMENT_PREFIX      = "",
			market_link             = "market://details?id=%@";
	
	public static final String savemanager_key = "PUDDINGMONSETRS";
	public static final String savemanager_value = "YOUR_SAVEMANAGER_SECRET";
	public static final String savemanager_folder = "Pudding Monsters";
	public static final String savemanager_file = "pm.zsf";
	
	final public static int bannerset = 1000;
	
	final public static boolean ads = false;
		
	final public static boolean bIsGameBase = false;

    final public static String id_rentavik_pub = "YOUR_RENTAVIK_PUBLISHER_ID";
    
    final public static String id_rentavik_banner = "YOUR_RENTAVIK_BANNER_ZONE_ID";
    
    final public static String id_rentavik_interstitial = "YOUR_RENTAVIK_INTERSTITIAL_ZONE_ID";
	
	/**
	 * These arrays are not inlined like the constants above. final fixes only the reference, so
	 * their elements can still be reassigned at run time.
	 */
	final public static String []  apk_flags             =  {"rentavik", "gamebase"};
	final public static String []  assets_pregen         =  {"GameBaseBilling"};
	final public static String []  profile               =  {"full_free_china_gamebase"};
	final public static String []  projects              =  {"GameBaseBilling"};
};
