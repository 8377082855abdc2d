/*
 * Runs a support chat between the signed-in user and the SAC attendants, stored in Firebase
 * Realtime Database under atendentes-sac and keyed by the user's uid. onCreate builds the ChatKit
 * list and input, plus the child listener that feeds database messages into the list. onResume
 * loads the user's profile from usuarios and then their room; if the room exists, buscaMensagens
 * attaches that listener. Sending goes through the input listener: the first message writes every
 * room field and then attaches the listener, while later ones update a few room fields and push
 * the message. Messages reach the screen only through the listener, which onPause detaches, and
 * the shared fields salaExiste and u decide which send path runs.
 */
package br.com.lanvavio.elitemusicalselect.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import br.com.lanvavio.elitemusicalselect.R;
import br.com.lanvavio.elitemusicalselect.models.Autor;
import br.com.lanvavio.elitemusicalselect.models.Mensagem;
import br.com.lanvavio.elitemusicalselect.models.SalaChat;
import br.com.lanvavio.elitemusicalselect.models.Usuario;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.messages.MessagesList;
import com.stfalcon.chatkit.messages.MessagesListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class FaleConoscoActivity extends AppCompatActivity {
    public static final String ANONYMOUS = "Anônimo";
    public static final int DEFAULT_MSG_LENGTH_LIMIT = 255;
    private static final String TAG = "MensagemActivity";
    MessagesListAdapter<Mensagem> adapter;
    protected ImageLoader imageLoader;
    MessageInput input;
    /**
     * True once a room is known to exist, set either by onResume finding the room or by any
     * message arriving through the child listener; while false, the next send writes the whole
     * room before its first message.
     */
    boolean salaExiste = false;
    SpannableString spanTitulo;
    String titulo = "Contato Elite Musical";
    /**
     * Profile loaded from usuarios in onResume; it stays null until that read returns, and
     * onSubmit refuses to send while it is null.
     */
    Usuario u;
    private ChildEventListener childEventListener;
    //firebase
    private FirebaseDatabase database;
    private DatabaseReference refMensagens;
    private String mUsername;
    private ProgressBar mProgressBar;
    private MessagesList messagesList;
    /**
     * Key of the user's room, equal to their uid; it is null when nobody is signed in, which
     * blocks sending and skips listener removal in onPause.
     */
    private String salaDeChat;
    private int selectionCount;
    private DatabaseReference refUsuario;
    private DatabaseReference refSala;


    private FirebaseUser firebaseUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fale_conosco);
        mUsername = ANONYMOUS;

        //region SETUP TOOLBAR

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //endregion

        //region SETUP DATABASE FIREBASE

        //FIREBASE
        database = FirebaseDatabase.getInstance();
        // refMensagens and refSala point at the same node, so room fields and the mensagens list
        // live side by side under atendentes-sac/<uid>.
        refMensagens = database.getReference().child("atendentes-sac");
        refSala = database.getReference().child("atendentes-sac");
        refUsuario = database.getReference().child("usuarios");
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        spanTitulo = new SpannableString(titulo);
        //endregion

        //region SETUP CHAT

        mProgressBar = findViewById(R.id.progressBar);
        messagesList = findViewById(R.id.messagesList);
        input = findViewById(R.id.input);
        // The progress bar is hidden from the start and nothing in this activity shows it again.
        mProgressBar.setVisibility(ProgressBar.INVISIBLE);
        imageLoader = new ImageLoader() {
            @Override
            public void loadImage(ImageView imageView, String url) {
                // Null urls are skipped, so authors without a picture leave the ImageView as it
                // is.
                if (url != null) {
                    Glide.with(FaleConoscoActivity.this).load(url).into(imageView);
                }
            }
        };

        // The sender id tells the adapter which messages are the user's own and lay them out as
        // outgoing; with no user it gets "" and the activity returns to MainActivity and
        // finishes.
        if (firebaseUser != null) {
            adapter = new MessagesListAdapter<>(firebaseUser.getUid(), imageLoader);
        } else {
            adapter = new MessagesListAdapter<>("", imageLoader);
            Intent in = new Intent(FaleConoscoActivity.this, MainActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
            finish(); //signed out
        }
        messagesList.setAdapter(adapter);
        //endregion

        setTitle("Contato Elite Musical");
        //region salachat seta uid do usuario logado
        if (firebaseUser != null) {
            salaDeChat = firebaseUser.getUid();
        }
        //endregion
        setClickListeners();
        //region Chat listeners
        childEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                Mensagem msg = dataSnapshot.getValue(Mensagem.class);
                // Adds the message as the newest one and scrolls to it; the user's own sends also
                // appear only here, after the push reaches the database.
                adapter.addToStart(msg, true);
                // Receiving any message proves the room exists, so later sends take the shorter
                // update path.
                salaExiste = true;
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        //endregion
        //toolbar
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.seta_voltar_branca);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The span covers the full title length, so the whole toolbar title is drawn in white.
        spanTitulo.setSpan(new ForegroundColorSpan(Color.WHITE), 0, titulo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(spanTitulo);
        //set statusbar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(this.getResources().getColor(R.color.color_elite_vermelho));
        }
        //zera o contador do ícone; nem todo launcher tem suporte
        try {
            ShortcutBadger.applyCount(this.getApplicationContext(), 0);
        } catch (Exception e) {
            Log.e("failedToParse", "Badge!?");
        }
    }

    private void setClickListeners() {
        input.setInputListener(new MessageInput.InputListener() {
            @Override
            public boolean onSubmit(CharSequence texto) {
                String nomeAluno = "";
                if (salaDeChat != null) {
                    if (texto.length() > 0 && u != null) {
                        Date d = new Date();
                        // Timestamps are stored as text in day-month-year order with a 24-hour
                        // clock, and the same formatted string is reused for the room's criadoem.
                        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        String imagem = null;
                        if (u.getImagem() != null && u.getImagem().length() > 0) {
                            imagem = u.getImagem();
                        }
                        // A non-empty urlpic overrides a non-empty imagem for the message picture
                        // because it is checked second; the room picture below gives imagem
                        // priority instead.
                        if (u.getUrlpic() != null && u.getUrlpic().length() > 0) {
                            imagem = u.getUrlpic();
                        }
                        // The author label is the role prefix plus nome, for example "[Aluno] Ana"
                        // when responsavelcurso1 is false and nome is Ana.
                        if (u.isResponsavelcurso1()) {
                            nomeAluno = "[Responsável] " + u.getNome();
                        } else {
                            nomeAluno = "[Aluno] " + u.getNome();
                        }

                        Autor autor = new Autor(firebaseUser.getUid(), nomeAluno, imagem, true);
                        Mensagem msg = new Mensagem(texto.toString(), nomeAluno, imagem, df.format(d), false, autor);
                        // First-send path: the room is built field by field and the first message
                        // is pushed, then the listener is attached.
                        if (salaExiste == false) {
                            String categoria;
                            if (u.isResponsavelcurso1()) {
                                categoria = "[Responsável] ";
                            } else {
                                categoria = "[Aluno] ";
                            }
                            String nome = null;
                            if (u.getNome() != null) {
                                nome = categoria + u.getNome();
                            }
                            // Sobrenome is checked after nome, so when both are set it wins; with
                            // nome Ana and sobrenome Silva for a student the room is named
                            // "[Aluno] Silva", and only when both are null does the Firebase
                            // display name supply the name.
                            if (u.getSobrenome() != null) {
                                nome = categoria + u.getSobrenome();
                            }

                            if (nome == null) {
                                nome = categoria + firebaseUser.getDisplayName();
                            }

                            SalaChat sala = new SalaChat();
                            sala.setUidSala(u.getUid());
                            sala.setUltimamensagem("");
                            sala.setCriadoem("");
                            sala.setVisualizadopelosac(false);
                            sala.setVisualizadopelouser(false);

                            // The room picture takes imagem whenever it is non-null, even if
                            // empty, then urlpic, then "", so the field is never left null.
                            if (u.getImagem() != null) {
                                sala.setImagem(u.getImagem());
                            } else {
                                if (u.getUrlpic() != null) {
                                    sala.setImagem(u.getUrlpic());
                                } else {
                                    sala.setImagem("");
                                }
                            }
                            sala.setAtendenteatual("");
                            sala.setAtendenteinicial("");
                            sala.setNaolidas(0);
                            sala.setNomeSala(nome);

                            // When chavecurso1 is null, atendenteinicial stays "". An empty
                            // chavecurso1 marks the room as "nenhum". Otherwise the unit and
                            // course keys are copied into the room.
                            refSala.child(salaDeChat).child("atendenteinicial").setValue(sala.getAtendenteinicial());
                            if (u.getChavecurso1() != null) {
                                if (u.getChavecurso1().equals("")) {
                                    refSala.child(salaDeChat).child("atendenteinicial").setValue("nenhum");
                                } else {
                                    refSala.child(salaDeChat).child("unidadeuid").setValue(u.getUnidadecurso1());
                                    refSala.child(salaDeChat).child("alunolistagem").setValue(u.getChavecurso1());
                                    // This write targets the same node as the lines above it,
                                    // since salaDeChat holds the user's uid.
                                    refSala.child(firebaseUser.getUid()).child("atendenteinicial").setValue(u.getChavecurso1());
                                }
                            }
                            refSala.child(salaDeChat).child("nomeSala").setValue(sala.getNomeSala());
                            refSala.child(salaDeChat).child("uidSala").setValue(sala.getUidSala());
                            refSala.child(salaDeChat).child("ultimamensagem").setValue(sala.getUltimamensagem());
                            // criadoem is written with the current time, not the empty string held
                            // in the SalaChat object.
                            refSala.child(salaDeChat).child("criadoem").setValue(df.format(d));
                            refSala.child(salaDeChat).child("visualizadopelouser").setValue(sala.isVisualizadopelouser());
                            refSala.child(salaDeChat).child("visualizadopelosac").setValue(sala.isVisualizadopelosac());
                            refSala.child(salaDeChat).child("imagem").setValue(sala.getImagem());
                            refSala.child(salaDeChat).child("atendenteatual").setValue("");
                            refSala.child(salaDeChat).child("autores").setValue(sala.getAutores());
                            refSala.child(salaDeChat).child("lastMessage").setValue(msg);
                            // Each send sets naolidas to 1, whatever value the room held before.
                            refSala.child(salaDeChat).child("naolidas").setValue(1);
                            refSala.child(salaDeChat).child("mensagens").push().setValue(msg);
                            // Marks on the user's profile that they have an active SAC
                            // conversation.
                            refUsuario.child(sala.getUidSala()).child("sacativo").setValue(true);
                            // Attaching the listener here replays the message just pushed into the
                            // list, and its arrival sets salaExiste so the next send uses the
                            // update path.
                            buscaMensagens();
                        } else {
                            // On later sends the room name is replaced by the author label, which
                            // is built from nome, not the sobrenome-based name chosen at creation.
                            refSala.child(salaDeChat).child("nomeSala").setValue(nomeAluno);
                            refSala.child(salaDeChat).child("lastMessage").setValue(msg);
                            refSala.child(salaDeChat).child("naolidas").setValue(1);
                            if (u.getChavecurso1() != null) {
                                if (u.getChavecurso1().equals("")) {
                                    // não faz nada
                                } else {
                                    refSala.child(salaDeChat).child("unidadeuid").setValue(u.getUnidadecurso1());
                                    refSala.child(salaDeChat).child("alunolistagem").setValue(u.getChavecurso1());
                                    refSala.child(firebaseUser.getUid()).child("atendenteinicial").setValue(u.getChavecurso1());
                                }
                            }
                            // Pushing under mensagens generates a time-ordered key, so the
                            // attached listener receives this message after the earlier ones.
                            refMensagens.child(salaDeChat).child("mensagens").push().setValue(msg);

                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When selectionCount is non-zero, back clears the adapter's selection instead of leaving
        // the screen.
        if (selectionCount == 0) {
            super.onBackPressed();
        } else {
            adapter.unselectAllItems();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The profile is read again on every resume, so changes to the user's course keys are
        // picked up each time the screen returns.
        if (firebaseUser != null) {
            refUsuario.child(firebaseUser.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    u = dataSnapshot.getValue(Usuario.class);
                    // The room lookup runs only after the profile arrives, because the course-key
                    // updates inside it need u.
                    if (u != null && dataSnapshot.getChildrenCount() > 0) {
                        mUsername = u.getNome();
                        refSala.child(firebaseUser.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                SalaChat salaChatObtida = new SalaChat();
                                // A room node with no children is treated as absent, which sends
                                // the next message down the creation path.
                                if (dataSnapshot.getChildrenCount() > 0) {
                                    salaExiste = true;

                                    if (dataSnapshot.child("unidadeuid").getValue() != null) {
                                        salaChatObtida.setUnidadeuid(dataSnapshot.child("unidadeuid").getValue().toString());
                                    }
                                    // pegando o nome da sala
                                    salaChatObtida.setNomeSala(dataSnapshot.child("nomeSala").getValue().toString());
                                    salaChatObtida.setUidSala(dataSnapshot.child("uidSala").getValue().toString());
                                    salaChatObtida.setUltimamensagem(dataSnapshot.child("ultimamensagem").getValue().toString());
                                    salaChatObtida.setCriadoem(dataSnapshot.child("criadoem").getValue().toString());
                                    // Realtime Database returns booleans as Boolean objects, so
                                    // they are cast directly; numbers come back as Long, which is
                                    // why naolidas below goes through toString and parseInt.
                                    salaChatObtida.setVisualizadopelouser((Boolean) dataSnapshot.child("visualizadopelouser").getValue());
                                    salaChatObtida.setVisualizadopelosac((Boolean) dataSnapshot.child("visualizadopelosac").getValue());
                                    salaChatObtida.setImagem(dataSnapshot.child("imagem").getValue().toString());
                                    salaChatObtida.setAtendenteatual(dataSnapshot.child("atendenteatual").getValue().toString());
                                    salaChatObtida.setAtendenteinicial(dataSnapshot.child("atendenteinicial").getValue().toString());

                                    // A non-empty chavecurso1 copies the unit and course keys into
                                    // the stored room on every resume, so the room follows the
                                    // user's current course; an empty key leaves the room
                                    // untouched.
                                    if (u.getChavecurso1() != null) {
                                        if (u.getChavecurso1().equals("")) {
                                            // não faz nada
                                        } else {
                                            refSala.child(firebaseUser.getUid()).child("unidadeuid").setValue(u.getUnidadecurso1());
                                            refSala.child(firebaseUser.getUid()).child("alunolistagem").setValue(u.getChavecurso1());
                                            refSala.child(firebaseUser.getUid()).child("atendenteinicial").setValue(u.getChavecurso1());
                                            salaChatObtida.setUnidadeuid(u.getUnidadecurso1());
                                            salaChatObtida.setAtendenteinicial(u.getChavecurso1());
                                        }
                                    }

                                    List<Autor> autores = new ArrayList<>();
                                    if (dataSnapshot.child("autores").getValue() != null) {
                                        for (DataSnapshot autorSnapshot : dataSnapshot.child("autores").getChildren()) {
                                            autores.add(autorSnapshot.getValue(Autor.class));
                                        }
                                        salaChatObtida.setAutores(autores);
                                    }

                                    if (dataSnapshot.child("naolidas").getValue() != null) {
                                        salaChatObtida.setNaolidas(Integer.parseInt(dataSnapshot.child("naolidas").getValue().toString()));
                                    }
                                    List<Mensagem> listaDeMensagens = new ArrayList<>();
                                    if (dataSnapshot.child("mensagens").getValue() != null) {
                                        for (DataSnapshot mensagemSnapshot : dataSnapshot.child("mensagens").getChildren()) {
                                            listaDeMensagens.add(mensagemSnapshot.getValue(Mensagem.class));
                                        }
                                        salaChatObtida.setMensagens(listaDeMensagens);
                                    }
                                    // Messages are loaded only when the room exists; a new user
                                    // gets the listener from the send path instead.
                                    buscaMensagens();

                                } else {
                                    salaExiste = false;
                                }

                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                Toast.makeText(FaleConoscoActivity.this, "Erro na conexao", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Toast.makeText(FaleConoscoActivity.this, "Erro na conexao", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            // Without a signed-in user the room key is cleared, so onSubmit returns false and
            // onPause skips removing the listener.
            salaDeChat = null;
        }
    }


    /**
     * Needs salaDeChat to be non-null. Attaching the listener replays every stored message through
     * onChildAdded, so the list is emptied first; otherwise each resume would show every message
     * again.
     */
    private void buscaMensagens() {
        if (adapter.getItemCount() != 0) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        refMensagens.child(salaDeChat).child("mensagens").addChildEventListener(childEventListener);


    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the toolbar's up arrow through onBackPressed, so it follows the same
        // selection-clearing rule as the back key.
        onBackPressed();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaching the listener here pairs with buscaMensagens on the next resume, which clears
        // the list and attaches it again.
        if (salaDeChat != null) {
            refMensagens.child(salaDeChat).child("mensagens").removeEventListener(childEventListener);
        }
    }

}
