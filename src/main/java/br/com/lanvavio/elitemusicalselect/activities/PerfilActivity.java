/*
 * Shows and edits the signed-in user's profile, stored under usuarios/<uid> in Firebase Realtime
 * Database. onCreate reads the record once, fills the form and a circular avatar, and disables the
 * name fields while the 21-day window after the last name change is still open. Without a
 * signed-in user the screen closes at once. The save button opens a confirmation through
 * exibeNotificacao, whose positive button calls atualizaDados to validate the fields and merge
 * them into the same record. The progress dialog is shown before each database call and dismissed
 * on every outcome except a successful save, where finish closes the screen instead.
 */
package br.com.lanvavio.elitemusicalselect.activities;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lanvavio.elitemusicalselect.R;
import br.com.lanvavio.elitemusicalselect.models.Usuario;
import br.com.lanvavio.elitemusicalselect.utils.NotificacaoDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class PerfilActivity extends AppCompatActivity {

    /**
     * Profile record from the last read. It is null until onDataChange runs and stays null if the
     * user's node is empty.
     */
    Usuario u;
    ImageView ivPerfil;
    TextView edtNome, edtSobrenome, edtEmailSecundario;
    Button btnSalvar;
    FirebaseUser usuarioAtual;
    /**
     * Points at the usuarios node. Each user's record is the child keyed by their auth uid, and
     * both the read and the update go through that child.
     */
    DatabaseReference refUsuario;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Progress overlay, shown around the initial read and around the save.
     */
    NotificacaoDialog notificacaoDialog;
    TextView tvEmail, tvTelefone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfil);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Editar Perfil");

        ivPerfil = findViewById(R.id.iv_usuario);
        btnSalvar = findViewById(R.id.fab);
        edtNome = findViewById(R.id.edt_perfil_nome);
        edtSobrenome = findViewById(R.id.edt_perfil_sobrenome);
        edtEmailSecundario = findViewById(R.id.edt_perfil_email_contato);
        notificacaoDialog = new NotificacaoDialog(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Null when nobody is signed in. The branch below then closes the screen, and
        // atualizaDados checks it again before writing.
        usuarioAtual = FirebaseAuth.getInstance().getCurrentUser();
        refUsuario = FirebaseDatabase.getInstance().getReference("usuarios");

        tvEmail = findViewById(R.id.tv_perfil_email_registro);
        tvTelefone = findViewById(R.id.tv_perfil_telefone_registro);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.seta_voltar_vermelha);

        // setStatusBarColor exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_elite_vermelho));
        }

        // The progress dialog covers the read below and is closed once the record has been applied
        // to the form, or once the read has failed.
        notificacaoDialog.show();

        if (usuarioAtual != null) {
            // A single-value listener reads the record once and then detaches, so later database
            // changes do not overwrite the form while the user is typing.
            refUsuario.child(usuarioAtual.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Maps the snapshot onto Usuario. A missing node gives null, which the else
                    // branch below handles by disabling save.
                    u = dataSnapshot.getValue(Usuario.class);

                    if (u != null) {
                        // The avatar source is chosen in order: getImagem, then getUrlpic, then
                        // the bundled elite drawable. Each branch crops to a centred bitmap and
                        // wraps it in a circular RoundedBitmapDrawable.
                        if (u.getImagem() != null) {
                            Glide.with(PerfilActivity.this).load(u.getImagem()).asBitmap().centerCrop().into(new BitmapImageViewTarget(ivPerfil) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    ivPerfil.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                        } else if (u.getUrlpic() != null) {
                            Glide.with(PerfilActivity.this).load(u.getUrlpic()).asBitmap().centerCrop().into(new BitmapImageViewTarget(ivPerfil) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    ivPerfil.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                        } else {
                            Glide.with(PerfilActivity.this).load(R.drawable.elite).asBitmap().centerCrop().into(new BitmapImageViewTarget(ivPerfil) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    ivPerfil.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                        }

                        // Each field is set only when the record has a value for it, so absent
                        // values leave the layout's text in place.
                        if (u.getNome() != null) {
                            edtNome.setText(u.getNome());
                        }
                        if (u.getSobrenome() != null) {
                            edtSobrenome.setText(u.getSobrenome());
                        }
                        if (u.getEmailsecundario() != null) {
                            edtEmailSecundario.setText(u.getEmailsecundario());
                        }
                        if (u.getEmail() != null) {
                            tvEmail.setText(u.getEmail());
                        }
                        if (u.getTelefone() != null) {
                            tvTelefone.setText(u.getTelefone());
                        }

                        // Name-change lock: dataalteracao holds the date of the last name save,
                        // and the lock ends 21 days after it. For a record saved 10 days ago,
                        // fimBloqueio lands 11 days ahead of agora, so name and surname are
                        // disabled.
                        if (u.getDataalteracao() != null) {
                            Calendar fimBloqueio = Calendar.getInstance();
                            // The single-letter month pattern also parses the two-digit months
                            // that atualizaDados writes.
                            SimpleDateFormat df = new SimpleDateFormat("dd-M-yyyy");
                            Calendar agora = Calendar.getInstance();

                            try {
                                fimBloqueio.setTime(df.parse(u.getDataalteracao()));
                                fimBloqueio.add(Calendar.DAY_OF_MONTH, 21);

                            } catch (ParseException e) {
                                // On a parse failure fimBloqueio keeps the time taken just before
                                // agora, so the check below is false and the fields stay editable.
                                e.printStackTrace();
                            }

                            if(fimBloqueio.getTimeInMillis() > agora.getTimeInMillis()){
                                edtNome.setEnabled(false);
                                edtSobrenome.setEnabled(false);
                            }
                        }

                        notificacaoDialog.dismiss();
                    } else {
                        Toast.makeText(PerfilActivity.this, "Erro ao obter informações, feche esta janela e tente novamente", Toast.LENGTH_LONG).show();
                        // Without a record there is nothing to edit, so saving is blocked.
                        btnSalvar.setEnabled(false);
                        notificacaoDialog.dismiss();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Toast.makeText(PerfilActivity.this, "Ops, ocorreu um erro desconhecido. Tente novamente", Toast.LENGTH_SHORT).show();
                    btnSalvar.setEnabled(false);
                    notificacaoDialog.dismiss();
                }
            });
        } else {
            notificacaoDialog.dismiss();
            finish();
        }

        // The listener is attached even on the finish path above. A click only opens the
        // confirmation dialog; nothing is written until its positive button is pressed.
        btnSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exibeNotificacao("Atenção", "Por medidas de segurança, ao pressionar 'Continuar' você não poderá alterar seu NOME e SOBRENOME por 21 dias.", "Continuar", "Cancelar");
            }
        });
    }


    /**
     * Builds a two-button alert. Only the positive button acts, by calling atualizaDados; the
     * negative one just lets the dialog close.
     */
    private void exibeNotificacao(String titulo, String mensagem, String botaoPositivo, String botaoNegativo) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(PerfilActivity.this);
        alertDialog.setTitle(titulo);
        alertDialog.setMessage(mensagem);
        alertDialog.setPositiveButton(botaoPositivo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                atualizaDados();
            }
        });
        alertDialog.setNegativeButton(botaoNegativo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
    }


    /**
     * Validates the form, then merges the fields into the user's record with updateChildren, which
     * leaves the node's other keys, such as email, telefone and the image fields, as they are.
     */
    void atualizaDados() {
        if (usuarioAtual != null) {
            notificacaoDialog.show();
            edtNome.setError(null);
            edtSobrenome.setError(null);
            edtEmailSecundario.setError(null);

            // Name and surname need at least two characters, and the contact email may be empty
            // but otherwise must contain "@". The first failing check sets its error, closes the
            // progress dialog and stops, so only one error shows at a time.
            if (edtNome.getText().toString().length() < 2) {
                edtNome.setError("Nome inválido");
                notificacaoDialog.dismiss();
            } else if (edtSobrenome.getText().toString().length() < 2) {
                edtSobrenome.setError("Sobrenome inválido");
                notificacaoDialog.dismiss();

            } else if (edtEmailSecundario.getText().toString().length() > 0 && !edtEmailSecundario.getText().toString().contains("@")) {
                edtEmailSecundario.setError("Email inválido");
                notificacaoDialog.dismiss();

            } else {
                // Written as day, two-digit month, year, a form the onCreate parser reads back.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                Date date = new Date();
                String dateStr = dateFormat.format(date);
                HashMap<String, Object> result = new HashMap<>();
                result.put("nome", edtNome.getText().toString());
                result.put("sobrenome", edtSobrenome.getText().toString());
                result.put("emailsecundario", edtEmailSecundario.getText().toString());
                // The date is stamped only when the name fields were editable. Saving during a
                // lock therefore does not restart the 21-day window.
                if(edtNome.isEnabled()){
                    result.put("dataalteracao", dateStr);
                }

                // On success the activity finishes. On failure the dialog is dismissed and the
                // form stays filled, so the user can retry.
                refUsuario.child(usuarioAtual.getUid()).updateChildren(result).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Toast.makeText(PerfilActivity.this, "Dados alterados com sucesso!", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            notificacaoDialog.dismiss();
                            Toast.makeText(PerfilActivity.this, "Erro ao salvar dados, verifique sua conexão", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        } else {
            Toast.makeText(PerfilActivity.this, "Erro ao obter informações, feche esta janela e tente novamente", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow behaves like Back. Returning true tells the support library the navigation
        // was handled.
        onBackPressed();
        return true;
    }
}
