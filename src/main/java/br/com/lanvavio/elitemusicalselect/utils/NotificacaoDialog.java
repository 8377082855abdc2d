package br.com.lanvavio.elitemusicalselect.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog shown while a screen reads data: a spinning ProgressBar beside the title text
 * ("Carregando..." until setTitle changes it). A touch outside does not close it, though Back
 * still does.
 */
public class NotificacaoDialog extends Dialog {

    private final TextView tvTitulo;

    public NotificacaoDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        float densidade = context.getResources().getDisplayMetrics().density;
        int margem = (int) (24 * densidade);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(margem, margem, margem, margem);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tvTitulo = new TextView(context);
        tvTitulo.setText("Carregando...");
        tvTitulo.setTextSize(16);
        LinearLayout.LayoutParams paramsTitulo = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsTitulo.leftMargin = margem;
        layout.addView(tvTitulo, paramsTitulo);

        setContentView(layout);
    }

    /**
     * Sets the text shown beside the spinner; the window itself has no title bar.
     */
    @Override
    public void setTitle(CharSequence title) {
        tvTitulo.setText(title);
    }
}
