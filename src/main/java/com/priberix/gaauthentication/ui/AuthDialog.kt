/*
 * Shows a consent dialog pinned to the bottom of the screen that the user cannot cancel. It has a
 * brand icon and name, a scrollable bulleted message, a checkbox image and a line of clickable
 * protocol links. Callers set it up through chained setters before show(), because onCreate reads
 * the content, brand, icon and protocol list only once. Agree forwards to AgreeClick only while
 * the checkbox is on, and otherwise shows a toast. Refuse dismisses the dialog and then calls
 * RefuseClick, and a protocol link passes its name and URL to ShowPotocalClick.
 */
package com.priberix.gaauthentication.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.priberix.gaauthentication.R
import com.priberix.gaauthentication.data.ProtocalInfo
import com.priberix.gacommon.log.GALog
import com.priberix.image.main.GAImageView
import com.google.gson.Gson

class AuthDialog constructor(private val mContext: Context): Dialog(mContext, R.style.authDialog) {
    private lateinit var refuse: TextView
    private lateinit var agree: TextView
    /**
     * The three callback fields are lateinit, so each must be set before its button or link can be
     * tapped, or the click throws UninitializedPropertyAccessException.
     */
    private lateinit var refuseClick: RefuseClick
    private lateinit var agreeClick: AgreeClick
    private lateinit var protocal_content: TextView
    private lateinit var showPotocalClick:ShowPotocalClick
    private lateinit var auth_content: TextView
    private var content:String = ""
    private var brandName:String = ""
    private var iconUrl:String = ""
    /**
     * A val list that setProtocalContent refills by copying elements, so later changes to the
     * caller's list do not reach the dialog.
     */
    private val protocalContent = ArrayList<ProtocalInfo>()
    private lateinit var iconImageview: GAImageView
    private lateinit var brand: TextView
    /**
     * Checkbox state: it starts false and each tap on protocal_imageview flips it, so Agree stays
     * blocked until the user ticks the box.
     */
    private var isAgreePotocal = false
    private lateinit var protocal_imageview: ImageView;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.auth_dialog,null))
        brand = findViewById(R.id.brand)!!
        auth_content = findViewById(R.id.auth_content)!!
        refuse = findViewById(R.id.refuse)!!
        agree = findViewById(R.id.agree)!!
        protocal_content = findViewById(R.id.protocol_content)!!
        protocal_imageview = findViewById(R.id.protocol_imageview)!!

        // Each side of the checkbox's hit area grows by 20 pixels, which makes the small icon
        // easier to tap.
        expandTouchArea(protocal_imageview,20)

        iconImageview = findViewById(R.id.iconiv)!!

        iconImageview.setCircleImageUrl(iconUrl)
        brand.text = brandName
        // Reads content here, so content() called after show() has no effect on the text shown.
        auth_content.text = handleProtocalMessage()

        agree.setOnClickListener(AuthClickListener())
        refuse.setOnClickListener(AuthClickListener())

        auth_content.movementMethod = ScrollingMovementMethod.getInstance()

        // A transparent highlight stops a tapped link from flashing a background colour.
        protocal_content.highlightColor = context.resources.getColor(android.R.color.transparent)
        protocal_content.text = handleProtocalContent()
        // LinkMovementMethod is what routes taps to the CustomClickSpan instances; without it the
        // links would not react.
        protocal_content.movementMethod = LinkMovementMethod.getInstance()

        protocal_imageview.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View) {
                isAgreePotocal = !isAgreePotocal
                if(isAgreePotocal){
                    protocal_imageview.setImageResource(R.drawable.checked)
                }else {
                    protocal_imageview.setImageResource(R.drawable.uncheck)
                }
            }
        })

        // With both outside touch and back press disabled, Refuse is the only path in this code
        // that dismisses the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val window = window
        val params = window?.attributes
        params!!.gravity = Gravity.BOTTOM
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
    }

    private fun handleProtocalContent():CharSequence {
        val builder = SpannableStringBuilder()
        // With an empty protocol list the result is just this prefix, with no links and no comma
        // removed.
        builder.append("我已阅读并同意")
        if (protocalContent.size == 0) {
            return builder
        }
        protocalContent.forEach {
            builder.append("《" + it.proName + "》,")
            // Each span covers the two brackets plus the name. For example, with the 7-character
            // prefix and a name "AB", start is 7 and the span runs 7 to 11 over the bracketed
            // name, leaving the comma unstyled.
            val start:Int = builder.lastIndexOf("《")
            builder.setSpan(CustomClickSpan(it,showPotocalClick),start,start+it.proName.length+2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // drop the trailing comma
        val result = builder.subSequence(0,builder.length-1)
        return  result;
    }

    // Replaces the first character of the content and of each following line with a bullet image
    private fun handleProtocalMessage():SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        if(TextUtils.isEmpty(content)) return builder
        // One drawable, with fixed 15x15 pixel bounds, is shared by every bullet span.
        val drawable = mContext.resources.getDrawable(R.drawable.point)
        drawable.setBounds(0,0,15,15)
        builder.append(content)
        builder.setSpan(VerticalAlignImageSpan(drawable),0,1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        val flag = "\n"
        var index:Int = builder.indexOf(flag);
        while (index != -1) {
            // Stops once the newline is within the last two characters. For "ab\ncd" (length 5)
            // the newline at 2 passes and 'c' gets a bullet, but for "ab\nc" (length 4) the loop
            // breaks and 'c' keeps its text.
            if(index+2 >= builder.length) break;
            builder.setSpan(VerticalAlignImageSpan(drawable),index + 1, index + 2,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            index = builder.indexOf(flag, index+1);
        }
        return builder
    }

    fun iconUrl(url:String):AuthDialog {
        iconUrl = url
        return this
    }

    fun brandName(brandName:String):AuthDialog {
        this.brandName = brandName
        return this
    }

    fun content(content:String):AuthDialog{
        this.content = content;
        return this
    }

    fun setRefuseClick(refuseClick: RefuseClick):AuthDialog{
        this.refuseClick = refuseClick
        return  this
    }

    fun setAgreeClick(agreeClick: AgreeClick):AuthDialog{
        this.agreeClick = agreeClick
        return this
    }

    fun setShowProtocal(showPotocalClick: ShowPotocalClick):AuthDialog{
        this.showPotocalClick = showPotocalClick
        return this
    }

    fun setProtocalContent(protocal:ArrayList<ProtocalInfo>):AuthDialog {
        protocalContent.clear()
        protocalContent.addAll(protocal)
        GALog.d(Gson().toJson(protocalContent))
        return this;
    }

    /**
     * One class handles both buttons by view id. Agree does not dismiss the dialog, so closing it
     * after agreement is left to AgreeClick.
     */
    inner class AuthClickListener: View.OnClickListener {
        override fun onClick(v: View) {
            when(v.id) {
                R.id.refuse -> {
                    // The dialog is dismissed before the callback runs, so RefuseClick sees it
                    // already closing.
                    this@AuthDialog.dismiss()
                    refuseClick.refuse()
                }
                R.id.agree -> {
                    if(isAgreePotocal)
                    agreeClick.agree()
                    else {
                        Toast.makeText(mContext,"请同意授权协议",Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
    interface RefuseClick {
        fun refuse()
    }

    interface AgreeClick {
        fun agree()
    }

    interface ShowPotocalClick {
        fun showPotocal(title:String,url:String)
    }

    private class CustomClickSpan(val mProtocalInfo: ProtocalInfo,
                                  val mShowPotocalClick: ShowPotocalClick): ClickableSpan() {
        override fun onClick(widget: View) {
            GALog.d("onclick " + Gson().toJson(mProtocalInfo))
            mShowPotocalClick.showPotocal(mProtocalInfo.proName,mProtocalInfo.proUrl)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // The link colour and the removed underline apply to every protocol span alike.
            ds.color = Color.parseColor("#FF680A")
            ds.isUnderlineText = false;
        }
    }

    private fun expandTouchArea(view:View,outsize:Int) {
        val parentView = view.parent as View;
        // Posting to the parent delays the work until after layout, so getHitRect returns real
        // bounds in the parent's coordinates instead of an empty rectangle.
        parentView.post(object : Runnable {
            override fun run() {
                val rect = Rect()
                view.getHitRect(rect)

                rect.top -= outsize
                rect.bottom += outsize
                rect.left -= outsize
                rect.right += outsize

                // A parent holds only one TouchDelegate, so this replaces any delegate the parent
                // already had.
                parentView.touchDelegate = TouchDelegate(rect, view)
            }
        })
    }
}
