/*
 * Builds a dialog that shows one web page in an embedded WebView, loading the address passed in
 * the "url" argument. A WebViewClient shows the progress bar while each page loads. A
 * WebChromeClient copies the page title into the header unless the title contains a URL. A show
 * listener sizes the window only after the dialog is displayed.
 */
package jp.normelio.fragments.dialog

import android.app.Dialog
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import jp.normelio.R
import java.util.regex.Pattern

class WebViewDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws when the fragment was created without arguments, so callers must
        // always supply a bundle.
        val url = requireArguments().getString("url").toString()

        val dialog = Dialog(requireActivity())
        dialog.setContentView(R.layout.news_dialog)

         val titleTextView = dialog.findViewById<TextView>(R.id.title_text)
         val closeBtn = dialog.findViewById<ImageView>(R.id.close_btn)
         val webView = dialog.findViewById<WebView>(R.id.webview)
         val progressBar = dialog.findViewById<ProgressBar>(R.id.progress)

        // WebViewの設定
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // Appends a fixed marker to the WebView's default user agent, so every request from this
        // dialog carries it.
        webView.settings.userAgentString = webView.settings.userAgentString + ";azkariapp"
        webView.settings.javaScriptEnabled = true
        // Renders the WebView on a software layer, while the dialog window itself is flagged
        // hardware accelerated further down.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Runs for every navigation, including links followed inside the page, so the bar
                // reappears on each new load.
                progressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressBar.visibility = View.GONE
            }
        }
        // ページタイトルがURLである場合はタイトルを表示しない
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // find() matches anywhere in the title, so both a bare address and text followed
                // by an http or https address leave the header text unchanged.
                val pattern = Pattern.compile("https?://[a-zA-Z0-9\\-._~%:/?#\\[\\]@!\$&'()*+,;=]+")
                if (pattern.matcher(title!!).find()) { } else { titleTextView.text = title }
            }
        }
        // Loading starts while the dialog is being built, so the page may already be loading when
        // the window first appears.
        webView.loadUrl(url)
        closeBtn.setOnClickListener { dismiss() }


        // The layout is applied in the show listener, after the window exists; on a 1080x2400 px
        // screen this gives a 972x1680 px dialog.
        dialog.setOnShowListener {
            // ダイアログのサイズを設定
            val width = (resources.displayMetrics.widthPixels * 0.9).toInt() // 画面幅の90%
            val height = (resources.displayMetrics.heightPixels * 0.7).toInt() // 画面高さの70%
            dialog.window?.setLayout(width, height)
        }

        // Replaces the window background with the rounded white drawable so the dialog's corners
        // follow that shape.
        dialog.window?.setBackgroundDrawableResource(R.drawable.round_corner_bg_white_dialog)
        // ハードウェアアクセラレーションを有効にする
        dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )
        dialog.setCancelable(true)
        return dialog
    }

}
