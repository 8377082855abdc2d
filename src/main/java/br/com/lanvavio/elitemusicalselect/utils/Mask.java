package br.com.lanvavio.elitemusicalselect.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Input masks for typed numbers, such as "(##) ##### - ####" for a phone, "#####-###" for a CEP and
 * "###.###.###-##" for a CPF.
 */
public class Mask {

    private Mask() {
    }

    /**
     * Returns a watcher to add to editText with addTextChangedListener. On every change it keeps
     * only the digits, puts them into the mask's '#' places in order and sets the result back with
     * the cursor at the end. A mask character other than '#' is written only once a digit follows
     * it, so "2198" in the phone mask reads "(21) 98", and deleting back over the separators works.
     * Digits beyond the mask's last '#' are dropped, and text set before the watcher is added is
     * left as it is.
     */
    public static TextWatcher insert(final String mask, final EditText editText) {
        return new TextWatcher() {

            private boolean atualizando;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText below calls this watcher again; the flag stops that call from recursing.
                if (atualizando) {
                    return;
                }
                String formatado = aplica(mask, s.toString());
                if (!formatado.equals(s.toString())) {
                    atualizando = true;
                    try {
                        editText.setText(formatado);
                        // A length filter on the field may have cut the text, so the cursor goes to
                        // the end of what was actually set.
                        editText.setSelection(editText.getText().length());
                    } finally {
                        atualizando = false;
                    }
                }
            }
        };
    }

    /**
     * Lays the digits of texto into mask: "21987654321" in "(##) ##### - ####" gives
     * "(21) 98765 - 4321", and no digits give "".
     */
    static String aplica(String mask, String texto) {
        String digitos = texto.replaceAll("[^0-9]", "");
        StringBuilder resultado = new StringBuilder();
        int i = 0;
        for (int m = 0; m < mask.length() && i < digitos.length(); m++) {
            char c = mask.charAt(m);
            if (c == '#') {
                resultado.append(digitos.charAt(i));
                i++;
            } else {
                resultado.append(c);
            }
        }
        return resultado.toString();
    }
}
