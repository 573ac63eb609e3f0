/*
 * Loads a properties resource from the classpath once, when the class is first initialized, and
 * exposes its entries through static getters. Each getter returns the raw property value, which is
 * null when the key is absent.
 */
package io.jalnetix.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public abstract class AppConfig {

    private static final String LOG = AppConfig.class.getCanonicalName();

    private static final Properties PROPERTIES = new Properties();

    static {

        InputStream inputStream = null;
        try {

            // If loading fails with IOException the error is printed and PROPERTIES stays empty,
            // so the string getters then return null.
            inputStream = AppConfig.class.getResourceAsStream("/io/jalnetix/configuration/rest_config.properties");
            PROPERTIES.load(inputStream);
        } catch (IOException e) {

            System.out.println(LOG + " 加载配置时出现异常！ " + e);
        } finally {

            // The stream is closed in finally so it is released whether or not loading succeeded;
            // a close failure is only printed.
            if (inputStream != null) {

                try {

                    inputStream.close();
                } catch (IOException e) {

                    System.out.println(LOG + " 关闭 InputStream 时出现异常！ " + e);
                }
            }
        }
    }

    public static String getOauthBaseUrl() {

        return PROPERTIES.getProperty("app_config.oauth_base_url");
    }

    public static String getCheckBaseUrl() {

        return PROPERTIES.getProperty("app_config.check_base_url");
    }

    public static String getClientId() {

        return PROPERTIES.getProperty("app_config.client_id");
    }

    public static String getClientSecret() {

        return PROPERTIES.getProperty("app_config.client_secret");
    }

    public static String getApkDownLoadUrl() {

        return PROPERTIES.getProperty("app_config.apk_download_url");
    }

    public static String getPushChannelId() {

        return PROPERTIES.getProperty("app_config.push_channel_id");
    }

    public static String getPushLogBaseUrl() {

        return PROPERTIES.getProperty("app_config.push_log_url");
    }

    public static String getPushChannelName() {

        return PROPERTIES.getProperty("app_config.push_channel_name");
    }

    public static String getHostName() {

        return PROPERTIES.getProperty("app_config.host_name");
    }

    public static int getPort() {

        // Integer.valueOf throws NumberFormatException if the port key is missing or not a decimal
        // integer, and the result is unboxed to int.
        return Integer.valueOf(PROPERTIES.getProperty("app_config.port"));
    }
}
