/*
 * A language-picker sheet. It lays out twelve fixed entries, each a code with a display label, as
 * tappable buttons spread over three columns. The entry whose code matches languageCode, ignoring
 * case, gets the highlighted colour modes. Each button is recorded in viewsByCode and wired to a
 * TabClickListener that receives the full entry list and its index. The cancel and ok buttons get
 * LanguageButtonClickListener with codes 0 and 1.
 */
package com.caldazo.walkr.sheet

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import animation.LanguageButtonClickListener
import animation.TabClickListener
import com.caldazo.walkr.R
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import app.setting.LanguageAction
import app.util.TextPair

@SuppressLint("ViewConstructor")
internal class SheetLanguage(context: Context, var languageCode: String?, val onSelect: LanguageAction) : SheetBase(context) {
    /**
     * Maps each entry's code to its inflated button. A repeated code would replace the earlier
     * view.
     */
    val viewsByCode = HashMap<String, View>()
    override fun setupContent() {
        val emptyList = ArrayList<TextPair>()
        val systemLanguage = context.getString(R.string.system_language)
        // Only the system-language entry's label comes from string resources; the others are fixed
        // native-language names.
        emptyList.add(TextPair().apply { primary = "system_language"; secondary = systemLanguage })
        emptyList.add(TextPair().apply { primary = "en"; secondary = "English" })
        emptyList.add(TextPair().apply { primary = "zh-cn"; secondary = "简体中文" })
        emptyList.add(TextPair().apply { primary = "zh-tw"; secondary = "繁體中文" })
        emptyList.add(TextPair().apply { primary = "in"; secondary = "Indonesia" })
        emptyList.add(TextPair().apply { primary = "ms"; secondary = "Melayu" })
        emptyList.add(TextPair().apply { primary = "ru"; secondary = "\u0420\u0443\u0441\u0441\u043a\u0438\u0439" })
        emptyList.add(TextPair().apply { primary = "th"; secondary = "ภาษาไทย" })
        emptyList.add(TextPair().apply { primary = "es"; secondary = "Español" })
        emptyList.add(TextPair().apply { primary = "ja"; secondary = "日本語" })
        emptyList.add(TextPair().apply { primary = "pt"; secondary = "Português" })
        emptyList.add(TextPair().apply { primary = "fr"; secondary = "Français" })
        val view2 = findViewById<ViewGroup>(R.id.setting_language_left)
        val view3 = findViewById<ViewGroup>(R.id.setting_language_middle)
        val view4 = findViewById<ViewGroup>(R.id.setting_language_right)
        // Emptying the columns first means they hold only the buttons added below, whatever the
        // layout file put in them.
        view2.removeAllViews()
        view3.removeAllViews()
        view4.removeAllViews()
        val size = emptyList.size
        for (i in 0 until size) {
            val v: View
            val themeRectRelativeLayout: ThemeRectRelativeLayout
            val themeTextView: ThemeTextView
            // Spread the language buttons over three columns
            val i2 = i % 3
            if (i2 == 0) {
                // attachToRoot is false so that inflate returns the button itself, sized with the
                // column's layout params, which is then added by hand.
                v = LayoutInflater.from(context).inflate(R.layout.setting_language_view, view2, false)
                view2.addView(v)
            } else if (i2 == 1) {
                v = LayoutInflater.from(context).inflate(R.layout.setting_language_view, view3, false)
                view3.addView(v)
            } else {
                v = LayoutInflater.from(context).inflate(R.layout.setting_language_view, view4, false)
                view4.addView(v)
            }
            viewsByCode.put(emptyList[i].primary, v)
            themeRectRelativeLayout = v.findViewById(R.id.language_container)
            themeTextView = v.findViewById(R.id.language_text)
            themeTextView.setText(emptyList[i].secondary)
            // The comparison ignores case, so a stored "ZH-CN" still selects the zh-cn entry. The
            // selected entry gets container mode 2 and text mode 0; the others get 1 and 5.
            if (emptyList[i].primary.equals(languageCode, true)) {
                themeRectRelativeLayout.colorMode = 2
                themeTextView.colorMode = 0
            } else {
                themeRectRelativeLayout.colorMode = 1
                themeTextView.colorMode = 5
            }
            v.setOnClickListener(TabClickListener(this, emptyList, i))
        }
        findViewById<View>(R.id.setting_language_cancel).setOnClickListener(LanguageButtonClickListener(this, 0))
        findViewById<View>(R.id.setting_language_ok).setOnClickListener(LanguageButtonClickListener(this, 1))
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_setting_language
    }
}
