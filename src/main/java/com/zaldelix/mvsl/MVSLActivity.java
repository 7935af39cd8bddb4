/*
 * Runs the game activity: createView hands ZActivity an MVSLView as its content. After the base
 * onCreate has run, the activity reads the system's always-finish-activities setting and, if it is
 * on, shows a one-button warning. The warning's title and message are looked up by language code
 * in two maps, with English as the fallback.
 */
package com.zaldelix.mvsl;

import android.app.AlertDialog;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.RelativeLayout;

import com.zaldelix.zframework.ZActivity;
import com.zaldelix.zframework.ZSystemInfo;
import com.zaldelix.zframework.ZView;

import java.util.Map;
import java.util.TreeMap;

public class MVSLActivity extends ZActivity {

    /**
     * Returns a new MVSLView on the given layout; that constructor registers the billing products,
     * redefines the fonts and installs the renderer.
     */
    @Override
    protected ZView createView(RelativeLayout mainLayout) {
        return new MVSLView(this, mainLayout);
    }
    
    /**
     * The settings check runs only after super.onCreate, so the warning dialog is built on an
     * activity whose base setup has already finished.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tryShowDontKeepActivitiesPopup();
    }
    
    // 'Don't keep activities' popup
    private void tryShowDontKeepActivitiesPopup() {
        
        // Both maps must use the same keys: only titles is checked below, so a key present in
        // titles but absent from messages would give the dialog a null message.
        Map<String, String> titles = new TreeMap<String, String>();
        Map<String, String> messages = new TreeMap<String, String>();
        
        titles.put("en", "Warning");
        titles.put("ru", "\u0412\u043d\u0438\u043c\u0430\u043d\u0438\u0435");
        titles.put("fr", "Attention ");
        titles.put("de", "Warnung");
        titles.put("ko", "\uacbd\uace0");
        titles.put("zh", "\u8b66\u544a");
        titles.put("ja", "\u8b66\u544a");
        titles.put("es", "\u00a1Advertencia!");
        titles.put("it", "Attenzione");
        titles.put("nl", "Let op");
        titles.put("br", "Aviso");
        
        messages.put("en", "Please disable the \"Do not keep activities\" option in the device settings (Settings -> Developer options -> Do not keep activities).");
        messages.put("ru", "\u0412 \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0430\u0445 \u0443\u0441\u0442\u0440\u043e\u0439\u0441\u0442\u0432\u0430 \u0432\u044b\u043a\u043b\u044e\u0447\u0438\u0442\u0435 \u043f\u0430\u0440\u0430\u043c\u0435\u0442\u0440 \u00ab\u041d\u0435 \u0441\u043e\u0445\u0440\u0430\u043d\u044f\u0442\u044c \u043e\u043f\u0435\u0440\u0430\u0446\u0438\u0438\u00bb (\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 -> \u041f\u0430\u0440\u0430\u043c\u0435\u0442\u0440\u044b \u0440\u0430\u0437\u0440\u0430\u0431\u043e\u0442\u0447\u0438\u043a\u0430 -> \u041d\u0435 \u0441\u043e\u0445\u0440\u0430\u043d\u044f\u0442\u044c \u043e\u043f\u0435\u0440\u0430\u0446\u0438\u0438).");
        messages.put("fr", "D\u00e9sactivez l'option \"Ne pas garder les activit\u00e9s\" dans les param\u00e8tres de l'appareil (Param\u00e8tres -> Options pour les d\u00e9veloppeurs -> Ne pas conserver activit\u00e9s).");
        messages.put("de", "Bitte deaktivieren Sie die \"Aktivit\u00e4ten nicht beibehalten\"-Option in den Einstellungen des Ger\u00e4ts (Einstellungen -> Entwickleroptionen -> Aktionen nicht speichern).");
        messages.put("ko", "\uc7a5\uce58 \uc124\uc815\uc5d0\uc11c \u201c\uc561\ud2f0\ube44\ud2f0 \uc720\uc9c0 \uc548\ud568\u201d \uc635\uc158\uc744 \ube44\ud65c\uc131\ud654\uc2dc\ud0a4\uc138\uc694 (\uc124\uc815 -> \uac1c\ubc1c\uc790 \uc635\uc158 -> \uc561\ud2f0\ube44\ud2f0 \uc720\uc9c0 \uc548\ud568)");
        messages.put("zh", "\u8bf7\u5728\u8bbe\u5907\u8bbe\u7f6e\u91cc\u53d6\u6d88\u201c\u4e0d\u8981\u4fdd\u5b58\u6d3b\u52a8\u201d\u9009\u9879 \uff08\u8bbe\u7f6e\uff0d\uff1e\u5f00\u53d1\u5546\u9009\u9879\uff0d\uff1e\u4e0d\u8981\u4fdd\u5b58\u6d3b\u52a8\uff09\u3002");
        messages.put("ja", "\u7aef\u672b\u306e\u8a2d\u5b9a\u306e\u300c\u30a2\u30af\u30c6\u30a3\u30d3\u30c6\u30a3\u3092\u4fdd\u6301\u3057\u306a\u3044\u300d\u30aa\u30d7\u30b7\u30e7\u30f3\u3092\u7121\u52b9\u306b\u3057\u3066\u304f\u3060\u3055\u3044 (\u300c\u8a2d\u5b9a\u300d\u2192\u300c\u958b\u767a\u8005\u5411\u3051\u30aa\u30d7\u30b7\u30e7\u30f3\u300d\u2192\u300c\u30a2\u30af\u30c6\u30a3\u30d3\u30c6\u30a3\u3092\u4fdd\u6301\u3057\u306a\u3044\u300d)\u3002");
        messages.put("es", "Deshabilita la opci\u00f3n \"No mantener actividades\" en los ajustes del dispositivo (Ajustes -> Opciones del desarrollo -> Destruir actividades).");
        messages.put("it", "Disattiva l'opzione \"Non conservare le attivit\u00e0\" nelle impostazioni del dispositivo (Impostazioni -> Opzioni sviluppatore -> Non conservare attivit\u00e0).");
        messages.put("nl", "Schakel de optie 'Activiteiten niet opslaan' uit in de apparaatinstellingen (Instellingen -> Opties voor ontwikkelaars -> Activiteiten niet opslaan).");
        messages.put("br", "Desative a op\u00e7\u00e3o \"N\u00e3o manter atividades\" nas configura\u00e7\u00f5es do dispositivo (Configura\u00e7\u00f5es -> Op\u00e7\u00f5es do desenvolvedor -> N\u00e3o manter atividades).");
        
        // The locale string is matched exactly against the eleven keys; any other value, for
        // example "pt" or "en_US", falls back to "en".
        String locale = ZSystemInfo.getLocaleStatic();
        if( !titles.containsKey(locale) ) locale = "en";
        
        // ALWAYS_FINISH_ACTIVITIES is the developer option that destroys each activity once the
        // user leaves it; an unset value reads as the default 0, meaning off.
        int dontKeepActivities = Settings.System.getInt(getContentResolver(),
                Settings.System.ALWAYS_FINISH_ACTIVITIES, 0);

        // Any nonzero value counts as on, so the popup appears on every onCreate while the option
        // stays enabled.
        if (dontKeepActivities != 0) {
            // The neutral button has no listener, so Ok only dismisses the dialog; the activity
            // keeps running whether or not the setting is changed.
            new AlertDialog.Builder(this)
                    .setTitle(titles.get(locale))
                    .setMessage(messages.get(locale))
                    .setNeutralButton("Ok", null)
                    .show();
        }
    }

    
}
