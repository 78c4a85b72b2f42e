// Stand-in for the app's sign-in web page (sign-in is not part of this app): it only shows which
// page was asked for, from the extras "anonymous" and "isRegister".
package cn.com.elrotor.mobile.xhnnews.xinhunan.ui

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

class WebActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val page = when {
            intent.getBooleanExtra("anonymous", false) -> "匿名追问"
            intent.getBooleanExtra("isRegister", false) -> "注册"
            else -> "登录"
        }
        setContentView(TextView(this).apply { text = page })
    }
}
