/*
 * Drives IndicarActivity under Robolectric against a fake contacts provider registered for the
 * com.android.contacts authority, then checks the names it lists and what it writes under
 * usuarios-indicados/<uid>. The helpers either grant READ_CONTACTS up front or answer the
 * activity's own permission request, and then wait for the loading dialog to close before any row
 * is read. lista lays out the RecyclerView at a fixed size so rows have view holders, and both
 * nomes and botao read through it. Contatos answers the contacts, phones and other data queries
 * from one fixed table, and SemContatos returns an empty contacts cursor.
 */
package br.com.lanvavio.elitemusicalselect;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.lanvavio.elitemusicalselect.activities.IndicarActivity;
import br.com.lanvavio.elitemusicalselect.models.Contato;

import com.google.firebase.database.DataSnapshot;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Refer phone contacts. */
public class IndicarTest extends AppTeste {

    @Test
    public void indicaOsContatosEscolhidos() throws Exception {
        // The string aluno returns keys the referral node read at the end.
        String uid = aluno("Ana", "Souza");
        IndicarActivity a = indicar();
        // Sem Fone has has_phone_number 0 and is not listed, and the screen shows Bruno, Carla,
        // Dora although the provider returns Carla first.
        assertEquals(asList("Bruno", "Carla", "Dora"), nomes(a));
        // Position 1 is Carla, so she is the only contact chosen.
        botao(a, 1).performClick();
        a.findViewById(R.id.fab).performClick();
        idle();

        assertEquals("1 contatos indicados!", toast());
        assertTrue(a.isFinishing());
        DataSnapshot s = le(db("usuarios-indicados/" + uid));
        assertEquals(1, s.getChildrenCount());
        Contato c = s.getChildren().iterator().next().getValue(Contato.class);
        // Carla's two numbers from the phones query, 21 9999-0001 built from her _id 1 and the
        // extra 21 3333-0000, are joined by a newline into one telefone.
        assertEquals(asList("Carla", "21 9999-0001\n21 3333-0000"), asList(c.getNome(), c.getTelefone()));
    }

    @Test
    public void alternaEOcultaQuemJaFoiIndicado() throws Exception {
        String uid = aluno("Ana", "Souza");
        // Bruno's stored telefone equals the single number the provider gives him, so he is
        // hidden. Carla's stored value lacks her second number, so she still shows, which leaves
        // Carla at position 0 and Dora at 1.
        indicado(uid, "Bruno", "21 9999-0002");
        indicado(uid, "Carla", "21 9999-0001");
        IndicarActivity a = indicar();
        assertEquals(asList("Carla", "Dora"), nomes(a));

        View enviar = a.findViewById(R.id.fab);
        // With nothing chosen the send button starts disabled.
        assertFalse(enviar.isEnabled());
        // Trace: Carla on, Dora on, Carla off leaves one choice (Dora), so the button is enabled.
        // Turning Dora off leaves none and disables it, and the next click chooses Dora again.
        botao(a, 0).performClick();
        botao(a, 1).performClick();
        botao(a, 0).performClick();
        assertTrue(enviar.isEnabled());
        botao(a, 1).performClick();
        assertFalse(enviar.isEnabled());
        botao(a, 1).performClick();
        enviar.performClick();
        idle();

        assertEquals("1 contatos indicados!", toast());
        DataSnapshot s = le(db("usuarios-indicados/" + uid));
        // Three children: the two pre-stored entries plus Dora, while the toast counts only the
        // one sent now.
        assertEquals(3, s.getChildrenCount());
        List<String> nomes = new ArrayList<>();
        for (DataSnapshot d : s.getChildren()) nomes.add(d.getValue(Contato.class).getNome());
        // Push keys sort by creation time, so children come back in the order they were written.
        assertEquals(asList("Bruno", "Carla", "Dora"), nomes);
    }

    @Test
    public void dialogoFechaAposPedidoDePermissaoESemContatos() throws Exception {
        aluno("Ana", "Souza");
        // The provider is registered but the permission is not granted, so the activity has to
        // request it.
        Robolectric.buildContentProvider(Contatos.class).create("com.android.contacts");
        // The same flow runs twice, denying the request first and granting it second.
        for (int resposta : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            IndicarActivity a = abre(IndicarActivity.class);
            // Polls up to 300 times 10 ms, about 3 s, for the request instead of reading it once.
            for (int i = 0; i < 300 && shadowOf(a).getLastRequestedPermission() == null; i++) Thread.sleep(10);
            ShadowActivity.PermissionsRequest pedido = shadowOf(a).getLastRequestedPermission();
            assertEquals(asList(Manifest.permission.READ_CONTACTS), asList(pedido.requestedPermissions));
            // On the grant pass the application also gets the permission, so a check made after
            // the callback sees it as granted.
            if (resposta == PackageManager.PERMISSION_GRANTED) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
            a.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, new int[]{resposta});
            // espera asserts the dialog closes in both branches, so a denial must close it too.
            espera();
            assertEquals(resposta == PackageManager.PERMISSION_GRANTED ? asList("Bruno", "Carla", "Dora") : asList(), nomes(a));
        }

        // The grant from the second pass still holds, so b opens with the permission and meets the
        // empty provider.
        Robolectric.buildContentProvider(SemContatos.class).create("com.android.contacts");
        IndicarActivity b = abre(IndicarActivity.class);
        espera();
        // With zero contacts the dialog still closes and the list is empty.
        assertEquals(asList(), nomes(b));
    }

    /**
     * Stores a Contato as already referred, then idles so the write lands before the screen opens.
     */
    private static void indicado(String uid, String nome, String telefone) {
        Contato c = new Contato();
        c.setNome(nome);
        c.setTelefone(telefone);
        db("usuarios-indicados/" + uid).push().setValue(c);
        idle();
    }

    /** Opens the screen with READ_CONTACTS granted and waits until its loading dialog closes. */
    private static IndicarActivity indicar() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.buildContentProvider(Contatos.class).create("com.android.contacts");
        IndicarActivity a = abre(IndicarActivity.class);
        espera();
        return a;
    }

    /**
     * Each round sleeps 10 ms of real time and advances the main looper by 2 s of fake time. It
     * stops after 300 rounds, and the assertion fails if the dialog is still showing.
     */
    private static void espera() throws InterruptedException {
        for (int i = 0; i < 300 && dialogo().isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        assertFalse(dialogo().isShowing());
    }

    /**
     * Forces a measure and layout at 1000 by 5000 px on every call, so the adapter's current rows
     * are bound to view holders before they are looked up.
     */
    private static RecyclerView lista(IndicarActivity a) {
        RecyclerView r = a.findViewById(R.id.recycler_contatos);
        r.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1000, 5000);
        return r;
    }

    /**
     * Reads tv_indicado_nome for every adapter position, in adapter order.
     */
    private static List<String> nomes(IndicarActivity a) {
        RecyclerView r = lista(a);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < r.getAdapter().getItemCount(); i++)
            l.add(((TextView) r.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_indicado_nome)).getText().toString());
        return l;
    }

    /**
     * Returns the indicate toggle of row i.
     */
    private static View botao(IndicarActivity a, int i) {
        return lista(a).findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ib_indicado_indicar);
    }


    /** The phone's contacts: Carla with two numbers, Bruno with one and an e-mail, one without a phone, Dora. */
    public static class Contatos extends ContentProvider {
        /**
         * Each row is _id, display_name and has_phone_number. The expected phones show that query
         * receives the contact _id in args[0].
         */
        private static final String[][] CONTATOS = {{"1", "Carla", "1"}, {"2", "Bruno", "1"}, {"3", "Sem Fone", "0"}, {"4", "Dora", "1"}};

        @Override
        public Cursor query(Uri uri, String[] colunas, String selecao, String[] args, String ordem) {
            // Dispatches on the last URI segment: contacts gets the table, phones gets numbers,
            // and any other segment gets e-mail-like data.
            String tipo = uri.getLastPathSegment();
            if (tipo.equals("contacts")) {
                MatrixCursor c = new MatrixCursor(new String[]{"_id", "display_name", "has_phone_number"});
                for (String[] l : CONTATOS) c.addRow(l);
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{"data1"});
            if (tipo.equals("phones")) {
                // Each contact gets 21 9999-000 followed by its id, so id 2 gives 21 9999-0002. Id
                // 1 also gets a second number.
                c.addRow(new Object[]{"21 9999-000" + args[0]});
                if (args[0].equals("1")) c.addRow(new Object[]{"21 3333-0000"});
            } else if (args[0].equals("2")) {
                c.addRow(new Object[]{"bruno@exemplo.com"});
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** A phone with no contacts. */
    public static class SemContatos extends Contatos {
        @Override
        public Cursor query(Uri uri, String[] colunas, String selecao, String[] args, String ordem) {
            // Every query returns an empty cursor with the contacts columns.
            return new MatrixCursor(new String[]{"_id", "display_name", "has_phone_number"});
        }
    }
}
