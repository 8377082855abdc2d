/*
 * Reads the device's contacts that have a phone number on a background thread, shows them sorted
 * by name, and lets the user pick entries to write to the Firebase Realtime Database under the
 * signed-in user's id. onCreate shows a non-cancelable progress dialog and calls buscaContatos,
 * which makes a Handler on the main thread and runs getContacts on a new thread. getContacts posts
 * progress text through that Handler, then returns to the UI thread to fill contatoList and call
 * buscaListaIndicados, which drops contacts already stored under the user's id and closes the
 * dialog. Taps toggle a contact in enviarList, and enviaListaIndicados pushes that list and closes
 * the activity. onStart colors the toolbar and status bar from a saved preference.
 */
package br.com.lanvavio.elitemusicalselect.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import br.com.lanvavio.elitemusicalselect.R;
import br.com.lanvavio.elitemusicalselect.models.Contato;
import br.com.lanvavio.elitemusicalselect.views.adapters.IndicacaoRecyclerViewAdapter;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IndicarActivity extends AppCompatActivity {

    /**
     * The list the adapter displays; it is filled, sorted and pruned in place, so each change must
     * be followed by notifyDataSetChanged.
     */
    List<Contato> contatoList;
    List<String> contactList;
    /**
     * Collects named contacts on the background thread; after the UI-thread fill it points to the
     * same list object as contatoList.
     */
    List<Contato> contatoListTemp;
    /**
     * Contacts the user has selected, in tap order; its size decides whether the send button is
     * enabled.
     */
    List<Contato> enviarList;
    /**
     * Entries read back from the database node for the current user, used to hide contacts already
     * sent.
     */
    List<Contato> jaIndicadosList;
    RecyclerView recyclerView;
    /**
     * Kept as a field so the posted progress runnables can read the total count.
     */
    Cursor cursor;
    int counter;
    Button btnEnviar;
    FirebaseUser firebaseUser;
    DatabaseReference refIndicados;
    IndicacaoRecyclerViewAdapter adapter;
    SharedPreferences sharedPreferences;
    /**
     * Empty by default, which the switch in onStart leaves at the grey colour.
     */
    String instrumentoSelecionado = "";

    FirebaseAnalytics mFirebaseAnalytics;

    private ProgressDialog pDialog;
    /**
     * Created in buscaContatos on the main thread, so everything posted to it runs on the UI
     * thread.
     */
    private Handler updateBarHandler;

    Window window;
    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indicar);

        // The dialog stays up until buscaListaIndicados closes it or the permission is refused.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Buscando contatos...");
        pDialog.setCancelable(false);
        pDialog.show();

        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recycler_contatos);
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        refIndicados = FirebaseDatabase.getInstance().getReference("usuarios-indicados");

        setSupportActionBar(toolbar);
        setTitle("Indicação");

        sharedPreferences = getSharedPreferences(getString(R.string.preferencias), Context.MODE_PRIVATE);

        btnEnviar = findViewById(R.id.fab);

        contatoList = new ArrayList<>();
        enviarList = new ArrayList<>();
        jaIndicadosList = new ArrayList<>();
        contatoListTemp = new ArrayList<>();
        contactList = new ArrayList<>();
        // The adapter is given contatoList itself, so later addAll and remove calls on that list
        // change what it shows.
        adapter = new IndicacaoRecyclerViewAdapter(contatoList, this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        buscaContatos();

        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enviaListaIndicados();
            }
        });

        // Starts disabled; the click listener below enables it once at least one contact is
        // selected.
        btnEnviar.setEnabled(false);

        adapter.setOnItemClickListener(new IndicacaoRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                // View.findViewById returns the view itself when its own id matches, so this is
                // true when the tapped view is the toggle button.
                if (v == v.findViewById(R.id.ib_indicado_indicar)) {
                    // The state is read before it is flipped on the line further down. Example:
                    // select A and B, unselect A and enviarList has one entry so the button stays
                    // on; unselect B and the size is 0, so the button is disabled.
                    if (contatoList.get(position).isIndicado()) {
                        enviarList.remove(contatoList.get(position));
                        if (enviarList.size() == 0)
                            btnEnviar.setEnabled(false);
                    } else {
                        enviarList.add(contatoList.get(position));
                        btnEnviar.setEnabled(true);
                    }
                    contatoList.get(position).setIndicado(!contatoList.get(position).isIndicado());
                    adapter.notifyDataSetChanged();
                }
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    public void getContacts() {
        // Without permission the request is made and nothing is read; onRequestPermissionsResult
        // restarts the load if the user grants it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 31);
        } else {
            Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
            String _ID = ContactsContract.Contacts._ID;
            String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
            String HAS_PHONE_NUMBER = ContactsContract.Contacts.HAS_PHONE_NUMBER;
            Uri PhoneCONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            String Phone_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
            String NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;
            Uri EmailCONTENT_URI = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
            String EmailCONTACT_ID = ContactsContract.CommonDataKinds.Email.CONTACT_ID;
            String DATA = ContactsContract.CommonDataKinds.Email.DATA;

            ContentResolver contentResolver = getContentResolver();
            // Queries all contacts with all columns; phones and emails are fetched per contact
            // below.
            cursor = contentResolver.query(CONTENT_URI, null, null, null, null);
            // Iterate every contact in the phone
            if (cursor.getCount() > 0) {
                // Reset before the loop; the progress runnables increment it as they run.
                counter = 0;
                while (cursor.moveToNext()) {
                    StringBuffer output = new StringBuffer();
                    //Update the progress message
                    updateBarHandler.post(new Runnable() {
                        public void run() {
                            pDialog.setMessage("Buscando contatos: " + counter++ + "/" + cursor.getCount());
                        }
                    });
                    Contato c = new Contato();
                    String contact_id = cursor.getString(cursor.getColumnIndex(_ID));
                    String name = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME));
                    // HAS_PHONE_NUMBER comes back as a numeric string; contacts with 0 keep a null
                    // name and are therefore not added at the check further down.
                    int hasPhoneNumber = Integer.parseInt(cursor.getString(cursor.getColumnIndex(HAS_PHONE_NUMBER)));
                    if (hasPhoneNumber > 0) {
                        c.setNome(name);
                        // Fetches every phone row belonging to this contact id.
                        Cursor phoneCursor = contentResolver.query(PhoneCONTENT_URI, null, Phone_CONTACT_ID + " = ?", new String[]{contact_id}, null);
                        int contado = 0;

                        while (phoneCursor.moveToNext()) {
                            String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(NUMBER));
                            // Numbers are joined with newlines, so phones "111" and "222" give
                            // "111\n222".
                            if (contado == 0)
                                output.append(phoneNumber);
                            else
                                output.append("\n" + phoneNumber);
                            contado++;
                        }

                        // Set before the email loop, so the telephone holds only the phone numbers
                        // even though output later gets the emails too.
                        c.setTelefone(output.toString());
                        phoneCursor.close();
                        Cursor emailCursor = contentResolver.query(EmailCONTENT_URI, null, EmailCONTACT_ID + " = ?", new String[]{contact_id}, null);

                        contado = 0;
                        while (emailCursor.moveToNext()) {
                            String email = emailCursor.getString(emailCursor.getColumnIndex(DATA));
                            // Several emails are joined with newlines the same way as the phones.
                            if (contado == 0)
                                c.setEmail(email);
                            else
                                c.setEmail(c.getEmail().concat("\n" + email));
                            output.append("\n Email:" + email);
                            contado++;
                        }
                        emailCursor.close();
                    }
                    contactList.add(output.toString());
                    // Only contacts that have a phone number and a non-empty name reach the
                    // displayed list.
                    if (c.getNome() != null && !c.getNome().equals(""))
                        contatoListTemp.add(c);

                }
            }

            // Filling, sorting and the remote lookup run on the UI thread because contatoList
            // backs the adapter. This also runs with no contacts, so the dialog still closes.
            runOnUiThread(new Runnable() {
                public void run() {
                    // Runs after the progress updates posted above, which read the cursor.
                    cursor.close();
                    contatoList.addAll(contatoListTemp);
                    // String.compareTo orders by character code, so it is case-sensitive: "Zeca"
                    // sorts before "ana".
                    Collections.sort(contatoList, new Comparator<Contato>() {
                        @Override
                        public int compare(Contato c1, Contato c2) {
                            return c1.getNome().compareTo(c2.getNome());
                        }
                    });
                    contatoListTemp = contatoList;
                    // Called only after contatoList is full, so the removal of stored contacts
                    // sees every entry.
                    buscaListaIndicados();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The answer to getContacts()' request: read the contacts now, or close the dialog.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission was granted, so the background load starts again and this time passes the
            // permission check.
            buscaContatos();
        } else {
            pDialog.cancel();
        }
    }

    private void buscaContatos() {
        // A Handler built with no arguments binds to the current thread's looper; both callers run
        // on the main thread.
        updateBarHandler = new Handler();
        // Contact queries can be slow, so getContacts runs on its own thread instead of blocking
        // the UI.
        new Thread(new Runnable() {
            public void run() {
                getContacts();
            }
        }).start();
    }

    private void buscaListaIndicados() {
        // Without a signed-in user there is no node to read, so the activity shows an error and
        // closes.
        if (firebaseUser != null) {
            // A single read; later changes to the node do not call this listener again.
            refIndicados.child(firebaseUser.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Each child under the user's id is one Contato written by
                    // enviaListaIndicados.
                    for (DataSnapshot data : dataSnapshot.getChildren()) {
                        Contato c = data.getValue(Contato.class);
                        jaIndicadosList.add(c);
                    }

                    // Matching needs both name and telephone to be equal strings; the telephone is
                    // the newline-joined text, so "111\n222" matches only the same numbers in the
                    // same order.
                    if (jaIndicadosList.size() != 0) {
                        for (Contato con : jaIndicadosList) {
                            for (int i = 0; i < contatoList.size(); i++) {
                                if (contatoList.get(i).getNome().equals(con.getNome()) && contatoList.get(i).getTelefone().equals(con.getTelefone())) {
                                    // Stepping i back makes the loop test the element that shifted
                                    // into index i; with matches at 3 and 4, removing 3 moves the
                                    // other to 3 and it is removed too.
                                    contatoList.remove(i);
                                    i--;
                                }
                            }
                        }
                    }


                    adapter.notifyDataSetChanged();

                    // The dialog closes one second after the list is refreshed, through the
                    // main-thread Handler.
                    updateBarHandler.postDelayed(new Runnable() {
                        public void run() {
                            pDialog.cancel();
                        }
                    }, 1000);

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // A failed or refused read shows the error and closes the activity.
                    Toast.makeText(IndicarActivity.this, "Erro ao identificar usuário atual, por favor verifique sua conexão e tente novamente", Toast.LENGTH_LONG).show();
                    finish();
                }
            });
        } else {
            Toast.makeText(IndicarActivity.this, "Erro ao identificar usuário atual, por favor verifique sua conexão e tente novamente", Toast.LENGTH_LONG).show();
            finish();
        }

    }

    private void enviaListaIndicados() {
        if (firebaseUser != null) {
            // Every selected contact gets its own push key under the user's id, so sending the
            // same contact again adds a new entry rather than overwriting one.
            for (int i = 0; i < enviarList.size(); i++) {
                // Only the last write has a completion listener. With 3 selected, writes 0 and 1
                // run unwatched, and write 2 shows "3 contatos indicados!" or the error, then
                // closes the activity.
                if (i == enviarList.size() - 1) {
                    refIndicados.child(firebaseUser.getUid()).push().setValue(enviarList.get(i)).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                Toast.makeText(IndicarActivity.this, String.valueOf(enviarList.size()) + " contatos indicados!", Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                Toast.makeText(IndicarActivity.this, "Ocorreu um erro ao indicar seus contatos, por favor aguarde uns instante e tente novamente", Toast.LENGTH_LONG).show();
                                finish();
                            }
                        }
                    });
                } else
                    refIndicados.child(firebaseUser.getUid()).push().setValue(enviarList.get(i));
            }
        } else
            Toast.makeText(this, "Erro ao identificar usuário atual, por favor verifique sua conexão e tente novamente", Toast.LENGTH_LONG).show();
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Read on every start, so a changed preference takes effect when the activity comes back.
        instrumentoSelecionado = sharedPreferences.getString("instrumento", "");

        window = getWindow();

        // Clearing the translucent flag and drawing the system bar background are what let
        // setStatusBarColor below take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        int cor = R.color.grey_white;

        // Values not listed here keep the grey default.
        switch (instrumentoSelecionado) {
            case "violao":
                cor = R.color.color_violao;
                break;
            case "baixo":
                cor = R.color.color_baixo;
                break;
            case "violino":
                cor = R.color.color_violino;
                break;
            case "piano":
                cor = R.color.color_piano;
                break;
            case "sax":
                cor = R.color.color_sax;
                break;
            case "guitarra":
                cor = R.color.color_guitarra;
                break;
            case "cavaquinho":
                cor = R.color.color_cavaquinho;
                break;
            case "canto":
                cor = R.color.color_canto;
                break;
            case "teoria":
                cor = R.color.color_teoria;
                break;
            case "bateria":
                cor = R.color.color_bateria;
                break;
        }

        // The same colour goes to the toolbar and, from Lollipop on, the status bar.
        toolbar.setBackgroundColor(getResources().getColor(cor));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            window.setStatusBarColor(getResources().getColor(cor));

        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.seta_voltar_preta);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves exactly like back, returning to whatever activity opened this one.
        onBackPressed();
        return true;
    }


}
