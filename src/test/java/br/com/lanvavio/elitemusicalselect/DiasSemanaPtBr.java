package br.com.lanvavio.elitemusicalselect;

import java.text.DateFormatSymbols;
import java.text.spi.DateFormatSymbolsProvider;
import java.util.Locale;

/**
 * Host-JVM stand-in for the pt-BR date names of an Android device: short weekdays without the
 * period the JDK adds ("seg", not "seg."), every other name as the JDK has it. Selected with
 * -Djava.locale.providers=SPI,CLDR in surefire's argLine.
 */
public class DiasSemanaPtBr extends DateFormatSymbolsProvider {

    private static final Locale PT_BR = new Locale("pt", "BR");

    @Override
    public Locale[] getAvailableLocales() {
        return new Locale[]{PT_BR};
    }

    @Override
    public DateFormatSymbols getInstance(Locale locale) {
        DateFormatSymbols symbols = new DateFormatSymbols(locale);
        String[] curtos = symbols.getShortWeekdays();
        for (int i = 0; i < curtos.length; i++) {
            curtos[i] = curtos[i].replace(".", "");
        }
        symbols.setShortWeekdays(curtos);
        return symbols;
    }
}
