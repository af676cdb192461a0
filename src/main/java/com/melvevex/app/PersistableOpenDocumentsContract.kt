/*
 * Open-document contract whose intent also asks for read and write URI grants, so the picked
 * document's permission can later be persisted.
 */
package com.melvevex.app

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts

class PersistableOpenDocumentsContract : ActivityResultContracts.OpenDocument() {
  override fun createIntent(context: Context, input: Array<String>): Intent {
    return super.createIntent(context, input).apply {
      addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    }
  }
}
