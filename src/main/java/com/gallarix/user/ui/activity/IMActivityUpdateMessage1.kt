/*
 * String callback with an empty body, so invoking it has no effect.
 */
package com.gallarix.user.ui.activity

object IMActivityUpdateMessage1 : Function1<String, Unit> {
  override fun invoke(it: String) {

  }

}
