/*
 * Builds Android dialogs from inflated layouts: a confirm box, text or number input, titled and
 * plain two-button prompts, a loading indicator, a two-field Wi-Fi password prompt and a
 * three-option chooser. Each builder inflates a layout, fills in its texts and wraps it in a
 * Dialog. It wires button taps to the caller's listener interfaces declared at the end of the
 * class. It then sizes the window to the screen's shorter side less 15 dp on each side and centers
 * it. Except for the chooser, every builder blocks cancelling by the back key or an outside tap
 * and returns the dialog unshown, so the caller must call show().
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldezo.thirdlib.R;

/**
 * Every builder is static except showEditDialogWithField, which needs an instance because it keeps
 * its EditText in the editText field.
 */
public class Dialogs {

    /**
     * The button label comes from the parameter named buttonText. Tapping it does not dismiss the
     * dialog; that is left to the listener, which may be null, in which case the tap does nothing.
     */
    public static Dialog showConfirmDialog(Context context, String message,
                                           String buttonText, final ConfirmListener listener) {
        // View.inflate with a null root returns the layout's root unattached; setContentView below
        // attaches it to the dialog.
        View mainView = View.inflate(context, R.layout.dialog_comfirm, null);
        TextView contentTv = (TextView) mainView.findViewById(R.id.content);
        contentTv.setText(message);
        Button buyBt = (Button) mainView.findViewById(R.id.sure_bt);
        buyBt.setText(buttonText);

        // custom2dialog is the window theme used by every builder here except showLoadingDialog.
        final Dialog dialog = new Dialog(context, R.style.custom2dialog);
        dialog.setContentView(mainView);
        // With both flags false, neither the back key nor a touch outside the dialog closes it, so
        // it stays open until the listener or other caller code dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        buyBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(dialog);
                }
            }
        });

        // The attributes set below are applied now and take effect when the caller shows the
        // dialog.
        Window dialogWindow = dialog.getWindow();
        // Without a window the sizing is skipped and the dialog keeps the theme's default size and
        // position.
        if (dialogWindow == null)
            return dialog;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The real screen size is read from the Activity's display, so context must be an
        // Activity; any other Context fails the cast with a ClassCastException.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics); // 获取屏幕尺寸
        // Converts 15 dp to pixels at the current density; at density 3.0 this gives 45 px.
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        // The width uses the shorter screen side minus the padding on both sides, so the dialog
        // keeps the same width in portrait and landscape. Example: on a 1080 x 1920 portrait
        // screen at density 3 the else branch gives 1080 - 2*45 = 990 px; rotated to 1920 x 1080
        // the first branch uses the height and again gives 990 px. If either dimension is 0, the
        // else branch is taken.
        if (metrics.widthPixels > 0 && metrics.heightPixels > 0 && metrics.widthPixels > metrics.heightPixels)
            lp.width = (int) (metrics.heightPixels - padding * 2); // 宽度
        else
            lp.width = (int) (metrics.widthPixels - padding * 2); // 宽度
        // CENTER gravity with x and y at 0 puts the dialog in the middle of the screen.
        lp.gravity = Gravity.CENTER;
        // The attributes object was edited in place, and setAttributes is what pushes the new
        // width, gravity and offsets to the window; getWindow() here returns the window checked
        // above.
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * Text input prompt. The yes tap passes the field's text with leading and trailing whitespace
     * trimmed, so "  abc " arrives as "abc" and whitespace-only input arrives as an empty string.
     * The no tap calls cancelListener. Neither button dismisses the dialog.
     */
    public static Dialog showEditDialog(Context context, String title, String yesText, String noText,
                                        final InputConfirmListener listener, final CancelListener cancelListener) {
        View mainView = View.inflate(context, R.layout.dialog_edit, null);
        TextView titleTv = (TextView) mainView.findViewById(R.id.title);
        titleTv.setText(title);
        // Declared final so the click listener can read the text at tap time, which reflects what
        // the user typed rather than the empty initial content.
        final EditText contentEt = (EditText) mainView.findViewById(R.id.content);
        Button yesBt = (Button) mainView.findViewById(R.id.yes);
        yesBt.setText(yesText);
        Button noBt = (Button) mainView.findViewById(R.id.no);
        noBt.setText(noText);

        final Dialog dialog = new Dialog(context, R.style.custom2dialog);
        dialog.setContentView(mainView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        yesBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm(dialog, contentEt.getText().toString().trim());
            }
        });

        noBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reports to cancelListener; whether the dialog closes is up to that handler.
                cancelListener.onCancel(dialog);
            }
        });

        // The sizing is the same as in showConfirmDialog: the shorter screen side less 2 x 15 dp,
        // centered.
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null)
            return dialog;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        if (metrics.widthPixels > 0 && metrics.heightPixels > 0 && metrics.widthPixels > metrics.heightPixels)
            lp.width = (int) (metrics.heightPixels - padding * 2); // 宽度
        else
            lp.width = (int) (metrics.widthPixels - padding * 2); // 宽度
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * Same as showEditDialog, but the field is prefilled with text and the yes tap passes the
     * content untrimmed, so any spaces the user leaves around the input are kept.
     */
    public static Dialog showEditDialogWithText(Context context, String title, String text, String yesText, String noText,
                                                final InputConfirmListener listener, final CancelListener cancelListener) {
        View mainView = View.inflate(context, R.layout.dialog_edit, null);
        TextView titleTv = (TextView) mainView.findViewById(R.id.title);
        titleTv.setText(title);
        final EditText contentEt = (EditText) mainView.findViewById(R.id.content);
        contentEt.setText(text);
        Button yesBt = (Button) mainView.findViewById(R.id.yes);
        yesBt.setText(yesText);
        Button noBt = (Button) mainView.findViewById(R.id.no);
        noBt.setText(noText);

        final Dialog dialog = new Dialog(context, R.style.custom2dialog);
        dialog.setContentView(mainView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        yesBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm(dialog, contentEt.getText().toString());
            }
        });

        noBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelListener.onCancel(dialog);
            }
        });

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null)
            return dialog;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        if (metrics.widthPixels > 0 && metrics.heightPixels > 0 && metrics.widthPixels > metrics.heightPixels)
            lp.width = (int) (metrics.heightPixels - padding * 2); // 宽度
        else
            lp.width = (int) (metrics.widthPixels - padding * 2); // 宽度
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * Loading indicator with no buttons. Because the dialog cannot be cancelled by the user, it
     * stays until code calls dismiss() on the returned dialog.
     */
    public static Dialog showLoadingDialog(Context context, String title) {
        RelativeLayout mainView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        ImageView imageView = (ImageView) mainView.findViewById(R.id.progressBar1);
        // frame5 must be an animation-list drawable, because the next line casts the background to
        // AnimationDrawable.
        imageView.setBackgroundResource(R.drawable.frame5);
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) imageView.getBackground();
        // The frame animation is started here, before the caller shows the dialog.
        mAnimationDrawable.start();
        TextView titleTv = (TextView) mainView.findViewById(R.id.tv_loading);
        titleTv.setText(title);
        // Uses the dialogStyle theme, unlike the custom2dialog theme of the other builders.
        final Dialog dialog = new Dialog(context, R.style.dialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(mainView);

        // The same centered, shorter-side sizing as the other builders, set before the dialog is
        // shown.
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null)
            return dialog;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics); // 获取屏幕尺寸
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        if (metrics.widthPixels > 0 && metrics.heightPixels > 0 && metrics.widthPixels > metrics.heightPixels)
            lp.width = (int) (metrics.heightPixels - padding * 2); // 宽度
        else
            lp.width = (int) (metrics.widthPixels - padding * 2); // 宽度
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * Numeric input variant. The hint shows while the field is empty, and the yes tap passes the
     * raw, untrimmed text, which is an empty string when nothing was typed.
     */
    public static Dialog showNumberEditDialog(Context context, String title, String hint, String yesText, String noText,
                                              final InputConfirmListener listener, final CancelListener cancelListener) {
        View mainView = View.inflate(context, R.layout.dialog_edit, null);
        TextView titleTv = (TextView) mainView.findViewById(R.id.title);
        titleTv.setText(title);
        final EditText contentEt = (EditText) mainView.findViewById(R.id.content);
        contentEt.setHint(hint);
        // TYPE_CLASS_NUMBER requests a numeric keyboard and digit input; parsing the string into a
        // number is left to the listener.
        contentEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button yesBt = (Button) mainView.findViewById(R.id.yes);
        yesBt.setText(yesText);
        Button noBt = (Button) mainView.findViewById(R.id.no);
        noBt.setText(noText);

        final Dialog dialog = new Dialog(context, R.style.custom2dialog);
        dialog.setContentView(mainView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        yesBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm(dialog, contentEt.getText().toString());
            }
        });

        noBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelListener.onCancel(dialog);
            }
        });

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null)
            return dialog;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        if (metrics.widthPixels > 0 && metrics.heightPixels > 0 && metrics.widthPixels > metrics.heightPixels)
            lp.width = (int) (metrics.heightPixels - padding * 2); // 宽度
        else
            lp.width = (int) (metrics.widthPixels - padding * 2); // 宽度
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * Two-button prompt with a title line above the content; note that content comes before title
     * in the parameter list. Yes calls listener.onConfirm and no calls cancelListener.onCancel,
     * each with the dialog, so the handlers decide whether to dismiss it.
     */
    public static Dialog showTitleDialog(Context context, String content, String title, String yesText, String noText,
                                         final ConfirmListener listener, final CancelListener cancelListener) {
        View mainView = View.inflate(context, R.layout.dialog_ordinary_title, null);
        final TextView contentTv = (TextView) mainView.findViewById(R.id.content);
        final TextView titleTv = (TextView) mainView.findViewById(R.id.dialog_title_tv);
        contentTv.setText(content);
        titleTv.setText(title);
        Button yesBt = (Button) mainView.findViewById(R.id.yes);
        yesBt.setText(yesText);
        Button noBt = (Button) mainView.findViewById(R.id.no);
        noBt.setText(noText);

        final Dialog dialog = new Dialog(context, R.style.custom2dialog);
        dialog.setContentView(mainView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        yesBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm(dialog);
            }
        });

        noBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelListener.onCancel(dialog);
            }
        });

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null)
            return dialog;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics); // 获取屏幕尺寸
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        if (metrics.widthPixels > 0 && metrics.heightPixels > 0 && metrics.widthPixels > metrics.heightPixels)
            lp.width = (int) (metrics.heightPixels - padding * 2); // 宽度
        else
            lp.width = (int) (metrics.widthPixels - padding * 2); // 宽度
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * Same behavior as showTitleDialog without a title, using the dialog_ordinary layout.
     */
    public static Dialog showOrdinaryDialog(Context context, String content,
                                            String yesText, String noText, final ConfirmListener listener, final CancelListener cancelListener) {
        View mainView = View.inflate(context, R.layout.dialog_ordinary, null);
        TextView contentTv = (TextView) mainView.findViewById(R.id.content);
        contentTv.setText(content);
        Button yesBt = (Button) mainView.findViewById(R.id.yes);
        yesBt.setText(yesText);
        Button noBt = (Button) mainView.findViewById(R.id.no);
        noBt.setText(noText);

        final Dialog dialog = new Dialog(context, R.style.custom2dialog);
        dialog.setContentView(mainView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        yesBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm(dialog);
            }
        });

        noBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelListener.onCancel(dialog);
            }
        });

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null)
            return dialog;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics); // 获取屏幕尺寸
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        if (metrics.widthPixels > 0 && metrics.heightPixels > 0 && metrics.widthPixels > metrics.heightPixels)
            lp.width = (int) (metrics.heightPixels - padding * 2); // 宽度
        else
            lp.width = (int) (metrics.widthPixels - padding * 2); // 宽度
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * Wi-Fi password dialog with two fields, each with its own show/hide checkbox. Cancel
     * dismisses it directly, while confirm leaves dismissing and comparing password with confirmPassword to the
     * listener.
     */
    public static Dialog showWifiPasswordDialog(Context context, final WifiPasswordListener listener, String ssidName, String firstHint, String secondHint) {
        View mainView = View.inflate(context, R.layout.dialog_input_wifi_pwd, null);
        TextView wifi_ssid_name_tv = (TextView) mainView.findViewById(R.id.ssid_name_tv);
        wifi_ssid_name_tv.setText(ssidName);
        final EditText first_pwd_et = (EditText) mainView.findViewById(R.id.first_pwd_et);
        first_pwd_et.setHint(firstHint);
        final EditText second_pwd_et = (EditText) mainView.findViewById(R.id.second_pwd_et);
        second_pwd_et.setHint(secondHint);

        // Each checkbox switches only its own field between visible text and masked password
        // input. Until a box is toggled, the field keeps whatever input type the layout declares.
        CheckBox cb_pswisshow_1 = (CheckBox) mainView.findViewById(R.id.cb_pswisshow_1);
        CheckBox cb_pswisshow_2 = (CheckBox) mainView.findViewById(R.id.cb_pswisshow_2);
        cb_pswisshow_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //如果选中，显示密码
                if (isChecked) {
                    first_pwd_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    //否则隐藏密码
                    first_pwd_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        cb_pswisshow_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //如果选中，显示密码
                if (isChecked) {
                    second_pwd_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    //否则隐藏密码
                    second_pwd_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        final Dialog dialog = new Dialog(context, R.style.custom2dialog);
        dialog.setContentView(mainView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Button cancel_bt = (Button) mainView.findViewById(R.id.cancel_bt);
        Button sure_bt = (Button) mainView.findViewById(R.id.sure_bt);
        cancel_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without calling the listener, so the listener never
                // learns that the user cancelled.
                dialog.dismiss();
            }
        });
        sure_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are passed raw and untrimmed, the first as password and the second
                // as confirmPassword.
                listener.onConfirm(dialog, first_pwd_et.getText().toString(), second_pwd_et.getText().toString());
            }
        });

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null)
            return dialog;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics); // 获取屏幕尺寸
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        if (metrics.widthPixels > 0 && metrics.heightPixels > 0 && metrics.widthPixels > metrics.heightPixels){
            lp.width = (int) (metrics.heightPixels - padding * 2); // 宽度
        }else{
            lp.width = (int) (metrics.widthPixels - padding * 2); // 宽度
        }
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * Three-option chooser. Tapping either text row reports to the listener, or does nothing if
     * the listener is null, and leaves the dialog open; the cancel button dismisses it directly.
     * Unlike the other builders, it keeps the Dialog's default cancelable behavior and shows the
     * dialog itself before returning it.
     */
    public static Dialog showChooseHeadDialog(Context context, String firstText, String secondText, String cancelText, final ChooseHeadListener listener) {
        View mainView = View.inflate(context, R.layout.dialog_choose_headview, null);
        TextView firstTv = (TextView) mainView.findViewById(R.id.text1);
        TextView secondTv = (TextView) mainView.findViewById(R.id.text2);
        Button cancelBt = (Button) mainView.findViewById(R.id.cance);
        final Dialog dialog = new Dialog(context, R.style.custom2dialog);

        String[] datas =  new String[2];
        datas[0]=firstText;
        datas[1]=secondText;
        // Index 0 fills the first row and index 1 the second, matching onFirstClick and
        // onSecondClick below.
        firstTv.setText(datas[0]);
        secondTv.setText(datas[1]);
        dialog.setContentView(mainView);
        firstTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFirstClick(dialog);
                }
            }
        });
        secondTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSecondClick(dialog);
                }
            }
        });

        cancelBt.setText(cancelText);
        cancelBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // show() runs before the window attributes are changed, so the sizing below is applied to
        // a window that is already visible, through setAttributes.
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics); // 获取屏幕尺寸
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        if (metrics.widthPixels > 0 && metrics.heightPixels > 0 && metrics.widthPixels > metrics.heightPixels)
            lp.width = (int) (metrics.heightPixels - padding * 2); // 宽度
        else
            lp.width = (int) (metrics.widthPixels - padding * 2); // 宽度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        return dialog;
    }

    /**
     * Callbacks for the chooser's two rows; each receives the dialog so it can dismiss it, since
     * row taps do not.
     */
    public interface ChooseHeadListener {
        void onFirstClick(Dialog dialog);

        void onSecondClick(Dialog dialog);
    }

    /**
     * Receives both raw field values; the dialog stays open until the implementation dismisses it.
     */
    public interface WifiPasswordListener {
        void onConfirm(Dialog dialog, String password, String confirmPassword);
    }

    /**
     * Set by showEditDialogWithField on each call, so it holds the EditText of the most recent
     * dialog built through this instance; it is null before the first call.
     */
    private EditText editText;

    /**
     * Instance variant of showEditDialog that also stores the dialog's EditText in the editText
     * field, so getEditText can reach it after the dialog is built.
     */
    public Dialog showEditDialogWithField(Context context, String title, String yesText, String noText,
                                        final InputConfirmListener listener, final CancelListener cancelListener) {
        View mainView = View.inflate(context, R.layout.dialog_edit, null);
        TextView titleTv = (TextView) mainView.findViewById(R.id.title);
        titleTv.setText(title);
        editText = (EditText) mainView.findViewById(R.id.content);
        Button yesBt = (Button) mainView.findViewById(R.id.yes);
        yesBt.setText(yesText);
        Button noBt = (Button) mainView.findViewById(R.id.no);
        noBt.setText(noText);

        final Dialog dialog = new Dialog(context, R.style.custom2dialog);
        dialog.setContentView(mainView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        yesBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at tap time. If this instance has since built another dialog,
                // this button reads that later dialog's EditText.
                listener.onConfirm(dialog, editText.getText().toString().trim());
            }
        });

        noBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelListener.onCancel(dialog);
            }
        });

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null)
            return dialog;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        if (metrics.widthPixels > 0 && metrics.heightPixels > 0 && metrics.widthPixels > metrics.heightPixels)
            lp.width = (int) (metrics.heightPixels - padding * 2); // 宽度
        else
            lp.width = (int) (metrics.widthPixels - padding * 2); // 宽度
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * Returns the EditText of the last dialog built by showEditDialogWithField on this instance,
     * or null if none has been built.
     */
    public EditText getEditText() {
        return editText;
    }

    /**
     * Yes-button callback for the input dialogs. Only showEditDialog and showEditDialogWithField
     * trim inputText; the other builders pass it as typed.
     */
    public interface InputConfirmListener {
        void onConfirm(Dialog dialog, String inputText);
    }

    /**
     * The dialog is passed in so the handler can dismiss it; the builders' yes buttons never do.
     */
    public interface ConfirmListener {
        void onConfirm(Dialog dialog);
    }

    /**
     * Called by the no buttons, which do not dismiss the dialog themselves, so the handler must
     * dismiss it if the dialog should close.
     */
    public interface CancelListener {
        void onCancel(Dialog dialog);
    }
}
