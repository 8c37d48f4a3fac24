package animation

import android.view.View
import com.caldazo.walkr.sheet.SheetLanguage

/**
 * The buttons of the language sheet: kind 0 Cancel closes it; kind 1 OK hands the chosen language
 * code to the sheet's onSelect, then closes it.
 */
internal class LanguageButtonClickListener(private val sheet: SheetLanguage, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 1) {
            sheet.languageCode?.let { sheet.onSelect.invoke(it) }
        }
        sheet.hide()
    }
}
