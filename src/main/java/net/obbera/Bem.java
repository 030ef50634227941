/*
 * Loads app settings from a bundled "/cfg" resource of "key:value" lines into the static AppInfo
 * fields, then reads a ref code from the JAD property and the "/ref.dat" resource, and finally
 * hands a new SplashScreen to BemRecordStore.start. readResource turns a classpath resource into a
 * string, and returns null when reading fails; loadConfig treats that null as "no config" or as an
 * empty ref code.
 */
package net.obbera;

import app.ui.AppInfo;
import app.ui.Formatter;
import app.Tokenizer;
import app.tvlib.controller.IMainMIDlet;

import java.io.InputStream;

public class Bem extends IMainMIDlet {

    protected final void loadConfig() {
        String cfgString;
        // Each line is trimmed and used only when Formatter.split on ":" returns exactly two
        // parts; key and value are trimmed too, so "invite : true" sets AppInfo.invite to true.
        if ((cfgString = readResource("/cfg")) != null) {
            Tokenizer lines = new Tokenizer(cfgString, "\n");
            // Any exception stops the loop silently and keeps the settings already applied;
            // unknown keys are skipped without error.
            try {
                while (lines.hasMoreTokens()) {
                    String cfgItem = lines.nextToken().trim();
                    String[] items;
                    if (cfgItem == null) {
                        items = null;
                    } else {
                        items = Formatter.split(cfgItem, ":");
                    }
                    // Boolean keys become true only for the exact text "true", so a value such as
                    // "yes" or "TRUE" yields false.
                    if (items != null && items.length == 2) {
                        String key = items[0].trim();
                        String val = items[1].trim();
                        if (key.equals("cp")) {
                            AppInfo.cp = val;
                        } else if (key.equals("drawlogo")) {
                            val.equals("true");
                        } else if (key.equals("email")) {
                            AppInfo.email = val;
                        } else if (key.equals("invite")) {
                            AppInfo.invite = val.equals("true");
                        } else if (key.equals("more")) {
                            ;
                        } else if (key.equals("share")) {
                            AppInfo.share = val;
                        } else if (key.equals("showhelp")) {
                            AppInfo.showHelp = val.equals("true");
                        } else if (key.equals("thecao")) {
                            AppInfo.theCao = val.equals("true");
                        } else if (key.equals("tangkoin")) {
                            AppInfo.tangKoin = val.equals("true");
                        } else if (key.equals("version")) {
                            AppInfo.version = val;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        String refCode = getAppProperty("refcode");
        new StringBuffer("------- Refcode in jad:").append(refCode).toString();
        // The JAD value is replaced by the "/ref.dat" contents, or by "" when that resource cannot
        // be read.
        if((refCode = readResource("/ref.dat")) == null) {
            refCode = "";
        }

        new StringBuffer("------- Refcode in jar:").append(refCode).toString();
        if ("".equals(refCode)) {
        }

        // The splash screen is shown and the loop started last, after AppInfo has been filled from the config.
        SplashScreen splash = new SplashScreen();
        BemRecordStore.start(splash);
    }

    /**
     * Casts each byte to a char, so multi-byte text such as UTF-8 is not decoded. A missing
     * resource makes getResourceAsStream give null and is.read() throw, which the catch turns into
     * a null result; close errors in finally are ignored.
     */
    private String readResource(String path) {
        InputStream is = getClass().getResourceAsStream(path);
        StringBuffer sb = new StringBuffer();

        try {
            int ch;
            while ((ch = is.read()) != -1) {
                sb.append((char) ch);
            }

            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
