/*
 * Gathers static wrappers around Android framework calls: building a blend-mode color filter,
 * reading a view's autofill ID, casting to an autofill callback and starting a translation request
 * builder; @JvmStatic lets Java callers reach each one without the object instance.
 */
package androidx.compose.ui.graphics

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.view.autofill.AutofillId
import android.view.autofill.AutofillManager
import android.view.translation.ViewTranslationRequest
import android.view.View

public object ApiModelOutline0
{
  @JvmStatic
  public fun createBlendModeColorFilter(color: Int, mode: BlendMode): BlendModeColorFilter {
    return BlendModeColorFilter(color, mode)
  }

  @JvmStatic
  public fun autofillIdOf(view: View): AutofillId? {
    return view.autofillId
  }

  @JvmStatic
  public fun asAutofillCallback(value: Any?): AutofillManager.AutofillCallback? {
    // A null value yields null, while a non-null value of another type throws ClassCastException.
    return value as AutofillManager.AutofillCallback?
  }

  @JvmStatic
  public fun createViewTranslationRequestBuilder(autofillId: AutofillId, virtualChildId: Long): ViewTranslationRequest.Builder {
    return ViewTranslationRequest.Builder(autofillId, virtualChildId)
  }

  // Intentionally empty.
  @JvmStatic
  public fun noOp() {
    
  }

  // Intentionally empty.
  @JvmStatic
  public fun noOp1() {
    
  }

  // Intentionally empty.
  @JvmStatic
  public fun noOp2() {
    
  }
}
