/*
 * Lets a user reset a forgotten password using a mobile number, a verification code and a new
 * password typed twice. Clicks go through onClick, which reads the EditText fields on demand and
 * passes requests to MineViewModel. The code request's callback starts countDown, which disables
 * the send-code button and shows a ticking seconds label until it completes. The countdown
 * subscription is kept in mCodeDisposable so onDestroy can dispose of it. A successful reset shows
 * the returned message and closes the screen.
 */
package com.gallarix.user.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders

import com.blankj.utilcode.util.ToastUtils
import com.gallarix.user.R
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.util.Util
import com.gallarix.user.viewmodel.MineViewModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * @Description: 找回密码页面
 */
class Forget2Activity : BaseActivity(R.layout.activity_forget2), View.OnClickListener {

    /**
     * Created on first access and scoped to this activity, so the code request and the reset
     * request share one MineViewModel instance.
     */
    private val mMineModel by lazy { ViewModelProviders.of(this).get(MineViewModel::class.java) }

    /**
     * Holds the subscription from the latest countDown call and stays unassigned until a checks
     * callback has run, which is why onDestroy tests isInitialized.
     */
    private lateinit var mCodeDisposable: Disposable

    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_forget2_code).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_forget2_update).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // When Util.isFastClick returns false the click is dropped before any branch runs.
        if (!Util.isFastClick()) return
        when (v.id) {
            R.id.iv_statusbar_left //返回
            -> finish()
            R.id.tv_forget2_code  //发送验证码
            -> {
                val mobile = findViewById<EditText>(R.id.et_forget2_mobile).text.toString()
                if (mobile.isEmpty()) {
                    ToastUtils.showShort(resources.getString(R.string.input_username))
                    return
                }

                // The countdown starts only when checks invokes this callback, so the button keeps
                // its normal text and stays clickable until then.
                mMineModel.checks(mobile, 2) { countDown(60) }
            }
            R.id.tv_forget2_update //修改密码
            -> {
                val mobile = findViewById<EditText>(R.id.et_forget2_mobile).text.toString()
                if (mobile.isEmpty()) {
                    ToastUtils.showShort(resources.getString(R.string.input_username))
                    return
                }

                val newpw = findViewById<EditText>(R.id.et_forget2_new).text.toString()
                if (newpw.isEmpty()) {
                    ToastUtils.showShort(resources.getString(R.string.input_newpw))
                    return
                }

                val againpw = findViewById<EditText>(R.id.et_forget2_again).text.toString()
                if (againpw.isEmpty()) {
                    ToastUtils.showShort(resources.getString(R.string.input_againpw))
                    return
                }

                // The checks run in order (mobile, new, repeat, match, code), and only the first
                // failure is toasted before returning.
                if (newpw != againpw) {
                    ToastUtils.showShort(resources.getString(R.string.new_again))
                    return
                }

                val cocde = findViewById<EditText>(R.id.et_forget2_code).text.toString()
                if (cocde.isEmpty()) {
                    ToastUtils.showShort(resources.getString(R.string.input_code))
                    return
                }

                retrievePws(mobile, newpw, cocde)
            }
        }
    }


    /**
     * 倒计时
     */
    @SuppressLint("CheckResult")
    private fun countDown(time: Long) {
        // take(time + 1) passes ticks 0 to time, and map turns them into a descending count. With
        // 60 the label shows 60 s down to 0 s over about a minute, and completion then restores
        // the send-code text and makes the button clickable again.
        mCodeDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .take(time + 1)
            .map { t -> time - t }.doOnSubscribe { findViewById<TextView>(R.id.tv_forget2_code).isClickable = false }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { t -> findViewById<TextView>(R.id.tv_forget2_code).text = "$t s" },
                {},
                {
                    findViewById<TextView>(R.id.tv_forget2_code).text = resources.getString(R.string.send_code)
                    findViewById<TextView>(R.id.tv_forget2_code).isClickable = true
                }
            )
    }


    /**
     * 找回密码
     */
    private fun retrievePws(moblie: String, s: String, code: String) {
        // The callback's value is shown as a toast before the screen closes.
        mMineModel.retrievePws(moblie, s, code) {
            ToastUtils.showShort(it)
            finish()
        }
    }

    /**
     * Reading an unassigned lateinit property throws, so the isInitialized test covers screens
     * where no countdown ever started. Disposing stops further ticks from writing to this
     * activity's views.
     */
    override fun onDestroy() {
        //查看你的RxJava是否被释放(避免内存泄漏)，如果未释放则执行dispose()方法，取消订阅
        if (this::mCodeDisposable.isInitialized)
            if (!mCodeDisposable.isDisposed)
                mCodeDisposable.dispose()

        super.onDestroy()
    }
}
