/*
 * Exercises choosing a teaching unit. A tap on a row of MainActivity's list, or of a state's list
 * in UnidadesActivity, opens UnidadeActivity. Its fab saves the choice to preferences and starts
 * EscolherHorasActivity, or, with no instrument saved, switches MainActivity to tab 1. A mobile
 * unit shows an extra form with masked phone and CEP fields, checked one field at a time. Map
 * results are read by reflection, through campo, from the GoogleMap stub's private fields. Fine
 * location is granted before each test.
 */
package br.com.lanvavio.elitemusicalselect;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.lanvavio.elitemusicalselect.activities.EscolherHorasActivity;
import br.com.lanvavio.elitemusicalselect.activities.MainActivity;
import br.com.lanvavio.elitemusicalselect.activities.UnidadeActivity;
import br.com.lanvavio.elitemusicalselect.activities.UnidadesActivity;
import br.com.lanvavio.elitemusicalselect.models.Unidade;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a unit from the main list or a state's list, and the mobile-unit form. */
public class UnidadesTest extends AppTeste {

    @Before
    public void localizacaoPermitida() {
        // Held before each test starts, so the screens run the branch where the permission is
        // already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void tocarUnidadeMostraMapaESalvaEscolha() throws Exception {
        prefs().edit().putString("instrumento", "violao").commit();
        MainActivity main = abre(MainActivity.class);
        // toca returns the list's own activity, so proxima reads what the tap on row 0 started.
        Intent in = proxima(toca(main.findViewById(R.id.list), 0));
        assertEquals(UnidadeActivity.class.getName(), in.getComponent().getClassName());

        UnidadeActivity u = abre(UnidadeActivity.class, in);
        assertEquals("Campo Grande", u.getTitle().toString());
        String end = "Estrada do Monteiro, 1200 - Campo Grande, Rio de Janeiro";
        assertEquals(end, texto(u, R.id.tv_onde));
        // A fixed-address unit hides rl_gostaria_ter_aula and places a single marker.
        assertEquals(View.GONE, u.findViewById(R.id.rl_gostaria_ter_aula).getVisibility());
        assertEquals(1, marcadores(u).size());

        u.findViewById(R.id.fab).performClick();
        assertEquals("Campo Grande", prefs().getString("unidade", null));
        assertEquals("5zqgQZiCCTUOfcvx8PI0sZzYjaC2", prefs().getString("unidadeUID", null));
        assertEquals(end, prefs().getString("unidadeEndereco", null));
        // Campo Grande from the main list stores an empty estado. The Paraná and Mato Grosso do
        // Sul units below store "outros".
        assertEquals("", prefs().getString("estado", null));
        assertEquals(EscolherHorasActivity.class.getName(), proxima(u).getComponent().getClassName());
    }

    @Test
    public void semInstrumentoAvisaEVaiParaAbaInstrumentos() {
        MainActivity main = abre(MainActivity.class);
        UnidadeActivity u = abre(UnidadeActivity.class, proxima(toca(main.findViewById(R.id.list), 1)));
        u.findViewById(R.id.fab).performClick();
        assertEquals("Instrumento não selecionado, selecione um instrumento para continuar!", toast());
        assertEquals(1, MainActivity.tabLayout.getSelectedTabPosition());
        assertTrue(u.isFinishing());
        assertNull(proxima(u));
    }

    @Test
    public void unidadesDoEstadoAbremAUnidade() throws Exception {
        prefs().edit().putString("instrumento", "piano").commit();
        MainActivity main = abre(MainActivity.class);
        // Fires the options-menu item, which starts UnidadesActivity for the other states.
        shadowOf(main).clickMenuItem(R.id.action_demais_estados);
        UnidadesActivity lista = abre(UnidadesActivity.class, proxima(main));
        assertEquals("Demais Estados", lista.getTitle().toString());
        RecyclerView rv = lista.findViewById(R.id.recycler_unidades);
        assertEquals(2, rv.getAdapter().getItemCount());
        toca(rv, 1);
        // Row 1's description joins the state and "Aulas em casa" with a newline.
        TextView desc = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.desc);
        assertEquals("Paraná\nAulas em casa", desc.getText().toString());

        UnidadeActivity u = abre(UnidadeActivity.class, proxima(lista));
        assertEquals("Londrina", u.getTitle().toString());
        // This unit places ten markers, against one for the fixed-address unit above.
        assertEquals(10, marcadores(u).size());
        u.findViewById(R.id.fab).performClick();
        assertEquals("WE0c3WOWp5gy95BvhdkJt85kH843", prefs().getString("unidadeUID", null));
        assertEquals("", prefs().getString("unidadeEndereco", null));
        assertEquals("outros", prefs().getString("estado", null));
        // The main list's taps still reach the main list once a state's list has been open.
        Unidade escolhida = (Unidade) proxima(toca(main.findViewById(R.id.list), 0)).getSerializableExtra("unidade");
        assertEquals("Campo Grande", escolhida.getNome());

        shadowOf(main).clickMenuItem(R.id.action_rio_de_janeiro);
        lista = abre(UnidadesActivity.class, proxima(main));
        // The Rio de Janeiro item lists 9 units, against 2 for the other states.
        assertEquals(9, ((RecyclerView) lista.findViewById(R.id.recycler_unidades)).getAdapter().getItemCount());
    }

    @Test
    public void unidadeMovelValidaFormularioComMascaras() {
        Unidade movel = new Unidade();
        movel.setNome("Campo Grande");
        movel.setEndereco("");
        movel.setEstado("Mato Grosso do Sul");
        movel.setMovel(true);
        Intent in = new Intent(contexto(), UnidadeActivity.class).putExtra("unidade", movel);
        UnidadeActivity u = abre(UnidadeActivity.class, in);
        assertEquals(View.VISIBLE, u.findViewById(R.id.rl_gostaria_ter_aula).getVisibility());

        // The masks rewrite text as it is set. "2198" becomes "(21) 98", and twelve digits are cut
        // to the eleven that "(00) 00000 - 0000" holds. Eight CEP digits get a dash after the
        // fifth.
        EditText tel = u.findViewById(R.id.edt_contato), cep = u.findViewById(R.id.edt_cep);
        tel.setText("2198");
        assertEquals("(21) 98", tel.getText().toString());
        tel.setText("219876543210");
        assertEquals("(21) 98765 - 4321", tel.getText().toString());
        cep.setText("12345678");
        assertEquals("12345-678", cep.getText().toString());

        // Each row holds the field id as text, a too-short value, the error it must raise, and a
        // valid value put back afterwards. Every field after the current one is still empty, so
        // the error landing on the current field shows the checks run in this order.
        String[][] passos = {
                {"" + R.id.edt_bairro, "B", "O bairro precisa conter mais caracteres", "Bangu"},
                {"" + R.id.edt_endereco, "R", "O endereço precisa conter mais caracteres", "Rua A"},
                {"" + R.id.edt_numero, "", "O número precisa conter mais caracteres", "10"},
                {"" + R.id.edt_complemento, "", "O complemento precisa conter mais caracteres", "casa"},
                {"" + R.id.edt_contato, "2198765432", "Seu contato precisa conter mais caracteres. Ex: (00) 00000 - 0000", "21987654321"},
                {"" + R.id.edt_cep, "1234567", "O cep precisa conter 8 caracteres.", "12345678"}};
        for (String[] p : passos) {
            EditText campo = u.findViewById(Integer.parseInt(p[0]));
            campo.setText(p[1]);
            u.findViewById(R.id.fab).performClick();
            assertEquals(p[2], String.valueOf(campo.getError()));
            assertNull(proxima(u));
            campo.setText(p[3]);
        }
        // With every field valid the click goes through. Contact and CEP are saved in their masked
        // form.
        u.findViewById(R.id.fab).performClick();
        assertNull(tel.getError());
        assertEquals(EscolherHorasActivity.class.getName(), proxima(u).getComponent().getClassName());
        assertTrue(prefs().getBoolean("movel", false));
        assertEquals("(21) 98765 - 4321", prefs().getString("contato", null));
        assertEquals("12345-678", prefs().getString("cep", null));
        // The mobile unit stores a fixed UID and "outros", not its own state name.
        assertEquals("ZGiW3w2qtwMQI3VOVVLCUNCq0hf1", prefs().getString("unidadeUID", null));
        assertEquals("", prefs().getString("unidadeEndereco", null));
        assertEquals("outros", prefs().getString("estado", null));

        // Reopening with the same intent shows the earlier entries, so they outlive the activity.
        u = abre(UnidadeActivity.class, in);
        assertEquals("Bangu", ((EditText) u.findViewById(R.id.edt_bairro)).getText().toString());
        assertEquals("(21) 98765 - 4321", ((EditText) u.findViewById(R.id.edt_contato)).getText().toString());
    }

    @Test
    public void recreioMostraOPontoDaUnidade() throws Exception {
        Unidade recreio = new Unidade();
        recreio.setNome("Recreio dos Bandeirantes");
        recreio.setEndereco("Av. das Américas, 16225 304 - Recreio dos Bandeirantes, Rio de Janeiro");
        recreio.setEstado("");
        UnidadeActivity u = abre(UnidadeActivity.class, new Intent(contexto(), UnidadeActivity.class).putExtra("unidade", recreio));
        // The stub keeps positions in private fields. The camera target is reached through map,
        // camera (a CameraUpdate), position and target.
        LatLng marcador = (LatLng) campo(marcadores(u).get(0), "position");
        LatLng camera = (LatLng) campo(campo(campo(campo(u.getSupportFragmentManager().findFragmentById(R.id.map), "map"), "camera"), "position"), "target");
        for (LatLng p : new LatLng[]{marcador, camera}) {
            // A delta of 0 requires the exact same coordinates on both the marker and the camera.
            assertEquals(-23.0155144, p.latitude, 0);
            assertEquals(-43.4689343, p.longitude, 0);
        }
    }

    /**
     * Needs a RecyclerView. A row that is not laid out gives a null holder and a
     * NullPointerException. The list's context is returned as the Activity so callers can ask it
     * for the started intent.
     */
    private static Activity toca(View lista, int i) {
        RecyclerView rv = (RecyclerView) lista;
        rv.findViewHolderForAdapterPosition(i).itemView.performClick();
        idle();
        return (Activity) rv.getContext();
    }


    private static List<?> marcadores(AppCompatActivity a) throws Exception {
        return (List<?>) campo(campo(a.getSupportFragmentManager().findFragmentById(R.id.map), "map"), "markers");
    }

    /**
     * getDeclaredField searches only the object's exact runtime class, not its superclasses.
     */
    private static Object campo(Object o, String nome) throws Exception {
        Field f = o.getClass().getDeclaredField(nome);
        f.setAccessible(true);
        return f.get(o);
    }
}
