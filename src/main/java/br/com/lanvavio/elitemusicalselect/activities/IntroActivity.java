/*
 * Sign-up and sign-in screen over Firebase Authentication. cadastra checks the names and then the
 * shared acessoValido check; entra uses acessoValido alone. Each shows one shared wait dialog
 * while its call runs and dismisses it when the task completes. A successful sign-up goes through
 * salvaUsuario, which sets the profile name and writes a Usuario record. Both successful paths end
 * in abreMain, which saves the login flag and replaces this screen with MainActivity.
 */
package br.com.lanvavio.elitemusicalselect.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.lanvavio.elitemusicalselect.R;
import br.com.lanvavio.elitemusicalselect.models.Usuario;
import br.com.lanvavio.elitemusicalselect.utils.Mask;
import br.com.lanvavio.elitemusicalselect.utils.NotificacaoDialog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Sign-up and sign-in screen. A new account gets its "usuarios/<uid>" record; either way the
 * "logado" flag is saved and MainActivity opens.
 */
public class IntroActivity extends AppCompatActivity {

    EditText edtNome, edtSobrenome, edtTelefone, edtEmail, edtSenha;
    Button btnCadastrar, btnEntrar;
    FirebaseAuth firebaseAuth;
    SharedPreferences sharedPreferences;
    NotificacaoDialog notificacaoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        edtNome = findViewById(R.id.edt_nome);
        edtSobrenome = findViewById(R.id.edt_sobrenome);
        edtTelefone = findViewById(R.id.edt_telefone);
        edtEmail = findViewById(R.id.edt_email);
        edtSenha = findViewById(R.id.edt_senha);
        btnCadastrar = findViewById(R.id.btn_cadastrar);
        btnEntrar = findViewById(R.id.btn_entrar);

        // The Mask watcher fits the typed digits to the pattern "(##) ##### - ####", and
        // salvaUsuario stores the field's text as it stands, punctuation included.
        edtTelefone.addTextChangedListener(Mask.insert("(##) ##### - ####", edtTelefone));

        firebaseAuth = FirebaseAuth.getInstance();
        sharedPreferences = getSharedPreferences(getString(R.string.preferencias), MODE_PRIVATE);
        // One dialog serves both sign-up and sign-in, so its title is set once here.
        notificacaoDialog = new NotificacaoDialog(this);
        notificacaoDialog.setTitle("Aguarde...");

        btnCadastrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cadastra();
            }
        });

        btnEntrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entra();
            }
        });

        // setStatusBarColor exists only from API 21, hence the check; older devices keep the
        // theme's status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_elite_vermelho));
        }
    }

    /**
     * Marks the first field that fails: e-mail needs "@" and the password 6 characters, the
     * minimum the sign-in service takes.
     */
    private boolean acessoValido() {
        // Clearing both errors first stops a mark left by an earlier attempt from staying once
        // that field is fixed.
        edtEmail.setError(null);
        edtSenha.setError(null);
        // The test only looks for an "@" anywhere in the untrimmed text, so "a@" passes this
        // check.
        if (!edtEmail.getText().toString().contains("@")) {
            edtEmail.setError("E-mail inválido");
            return false;
        } else if (edtSenha.getText().length() < 6) {
            edtSenha.setError("A senha precisa conter ao menos 6 caracteres");
            return false;
        }
        return true;
    }

    private void cadastra() {
        edtNome.setError(null);
        edtSobrenome.setError(null);
        // Names are trimmed before their length is checked, so " A " fails and "Al" passes. The
        // checks stop at the first field that fails, and acessoValido runs only once both names
        // pass.
        if (edtNome.getText().toString().trim().length() < 2) {
            edtNome.setError("Nome inválido");
        } else if (edtSobrenome.getText().toString().trim().length() < 2) {
            edtSobrenome.setError("Sobrenome inválido");
        } else if (acessoValido()) {
            notificacaoDialog.show();
            // The e-mail is sent trimmed, but the password is sent exactly as typed.
            firebaseAuth.createUserWithEmailAndPassword(edtEmail.getText().toString().trim(), edtSenha.getText().toString())
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            // The dialog is dismissed before the result is checked, so it closes
                            // on success and on failure alike.
                            notificacaoDialog.dismiss();
                            if (task.isSuccessful()) {
                                salvaUsuario(task.getResult().getUser());
                            } else {
                                // The service's exception message is appended, so the user sees
                                // the reason the account was refused.
                                Toast.makeText(IntroActivity.this, "Não foi possível criar sua conta: "
                                        + task.getException().getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }
    }

    private void salvaUsuario(FirebaseUser firebaseUser) {
        String nome = edtNome.getText().toString().trim();
        String sobrenome = edtSobrenome.getText().toString().trim();

        // The display name joins the trimmed names with one space, e.g. "Ana" and "Silva" give
        // "Ana Silva".
        firebaseUser.updateProfile(new UserProfileChangeRequest.Builder()
                .setDisplayName(nome + " " + sobrenome).build());

        Usuario usuario = new Usuario();
        usuario.setUid(firebaseUser.getUid());
        usuario.setNome(nome);
        usuario.setSobrenome(sobrenome);
        usuario.setEmail(firebaseUser.getEmail());
        // telefone is set only when something was typed, so an empty field leaves it unset on the
        // Usuario.
        if (edtTelefone.getText().length() > 0) {
            usuario.setTelefone(edtTelefone.getText().toString());
        }
        // The sign-up date is stored as text in "dd-MM-yyyy" form, using the device's default
        // locale.
        usuario.setDatacadastro(new SimpleDateFormat("dd-MM-yyyy").format(new Date()));

        // The record is keyed by the auth uid, so a later write for the same user replaces it.
        // abreMain runs as soon as the write is started; it does not wait for the write to finish.
        FirebaseDatabase.getInstance().getReference("usuarios").child(firebaseUser.getUid()).setValue(usuario);
        abreMain();
    }

    private void entra() {
        if (acessoValido()) {
            notificacaoDialog.show();
            firebaseAuth.signInWithEmailAndPassword(edtEmail.getText().toString().trim(), edtSenha.getText().toString())
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            notificacaoDialog.dismiss();
                            if (task.isSuccessful()) {
                                abreMain();
                            } else {
                                // Every sign-in failure gets this same message, whatever the
                                // exception was.
                                Toast.makeText(IntroActivity.this, "E-mail ou senha incorretos", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }
    }

    private void abreMain() {
        // commit writes synchronously, so the flag is stored before MainActivity starts and this
        // screen finishes.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("logado", true);
        editor.commit();

        startActivity(new Intent(IntroActivity.this, MainActivity.class));
        // finish takes this screen off the back stack, so pressing back in MainActivity does not
        // return to the form.
        finish();
    }
}
