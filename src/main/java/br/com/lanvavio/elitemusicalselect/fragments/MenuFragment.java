/*
 * Builds the app's navigation drawer. The header shows the signed-in user's name and round photo,
 * read once from the "usuarios" node of the Firebase Realtime Database, plus the selected unit and
 * an instrument icon taken from shared preferences. The drawer items open the class history, the
 * settings, the profile editor or a share chooser. Logout clears the preferences, signs out of
 * Facebook and Firebase and returns to the intro screen. onCreateView must run first, since it
 * assigns the preferences, views and refUsuario that the menu handler, onResume and onDestroy use.
 */
package br.com.lanvavio.elitemusicalselect.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lanvavio.elitemusicalselect.R;
import br.com.lanvavio.elitemusicalselect.activities.ConfiguracoesActivity;
import br.com.lanvavio.elitemusicalselect.activities.FaleConoscoActivity;
import br.com.lanvavio.elitemusicalselect.activities.HistoricoAulasActivity;
import br.com.lanvavio.elitemusicalselect.activities.IntroActivity;
import br.com.lanvavio.elitemusicalselect.activities.PerfilActivity;
import br.com.lanvavio.elitemusicalselect.models.Unidade;
import br.com.lanvavio.elitemusicalselect.models.Usuario;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.facebook.login.LoginManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class MenuFragment extends Fragment {
    /**
     * Set to the host activity in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    NavigationView navigationView;
    SharedPreferences sharedPreferences;
    TextView tvHeaderNome;
    TextView tvHeaderUnidade;
    ImageView imgViewHeader;
    ImageView imgViewInstrumento;

    /**
     * Filled by the single read in onCreateView. It is null until that read returns, when no user
     * is signed in, or when the user node is absent.
     */
    Usuario usuarioAtual;
    /**
     * Points at the "usuarios" node and is assigned only when a user is signed in.
     */
    DatabaseReference refUsuario;
    FirebaseUser firebaseUser;
    /**
     * Unit name read from preferences once in onCreateView, where "Sem Unidade" stands for no unit
     * chosen. Later changes to the preference are not seen here until the view is created again.
     */
    String unidadeAtual;

    public MenuFragment() {

    }

    /**
     * Inflates the drawer, finds the header views, starts the async user read, sets the menu
     * handler, then fills the unit text and instrument icon straight from preferences. The header
     * photo and name arrive later, when the read returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_menu, container, false);
        // This file holds "unidade", "unidadeUID" and
        // "instrumento", and logout clears all of it.
        sharedPreferences = getContext().getSharedPreferences(getString(R.string.preferencias), Context.MODE_PRIVATE);
        navigationView = view.findViewById(R.id.nav_view);
        // The header views sit inside the NavigationView's first header, not in the fragment
        // layout, so each lookup goes through getHeaderView(0).
        imgViewHeader = navigationView.getHeaderView(0).findViewById(R.id.iv_perfil_usuario);
        imgViewInstrumento = navigationView.getHeaderView(0).findViewById(R.id.iv_header_instrumento);
        tvHeaderNome = navigationView.getHeaderView(0).findViewById(R.id.tv_header_nome);
        tvHeaderUnidade = navigationView.getHeaderView(0).findViewById(R.id.tv_header_unidade);

        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        unidadeAtual = sharedPreferences.getString("unidade", "Sem Unidade");

        // With no signed-in user the read is skipped, so the header keeps the layout's photo and
        // name.
        if (firebaseUser != null) {
            refUsuario = FirebaseDatabase.getInstance().getReference().child("usuarios");
            // A single-value read fills the header once and does not follow later changes to the
            // user node.
            refUsuario.child(firebaseUser.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // The read can return after the fragment has left its activity, when Glide
                    // can no longer load for it.
                    if (!isAdded()) return;

                    // Maps the snapshot onto Usuario. A missing node gives null, which falls to
                    // the default-image branch below.
                    usuarioAtual = dataSnapshot.getValue(Usuario.class);
                    Integer imagemPadrao = R.drawable.elite;

                    // The photo is chosen in this order. If imagem is non-null, the default
                    // drawable is used when imagem is "" or " ", and otherwise imagem is loaded.
                    // urlpic is tried only when imagem is null, and the default is used when both
                    // are null. For example, imagem "" with urlpic set still shows the default.
                    if (usuarioAtual != null) {
                        if (usuarioAtual.getImagem() != null) {
                            if (usuarioAtual.getImagem().equals("") || usuarioAtual.getImagem().equals(" ")) {
                                Glide.with(MenuFragment.this)
                                        .load(imagemPadrao)
                                        .asBitmap()
                                        .centerCrop()
                                        .into(new BitmapImageViewTarget(imgViewHeader) {
                                            @Override
                                            protected void setResource(Bitmap resource) {
                                                RoundedBitmapDrawable circularBitmapDrawable =
                                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                                circularBitmapDrawable.setCircular(true);
                                                imgViewHeader.setImageDrawable(circularBitmapDrawable);
                                            }
                                        });
                            } else {
                                Glide.with(MenuFragment.this)
                                        .load(usuarioAtual.getImagem())
                                        .asBitmap()
                                        .centerCrop()
                                        .into(new BitmapImageViewTarget(imgViewHeader) {
                                            @Override
                                            protected void setResource(Bitmap resource) {
                                                RoundedBitmapDrawable circularBitmapDrawable =
                                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                                circularBitmapDrawable.setCircular(true);
                                                imgViewHeader.setImageDrawable(circularBitmapDrawable);
                                            }
                                        });
                            }
                        } else if (usuarioAtual.getUrlpic() != null) {
                            Glide.with(MenuFragment.this)
                                    .load(usuarioAtual.getUrlpic())
                                    .asBitmap()
                                    .centerCrop()
                                    .into(new BitmapImageViewTarget(imgViewHeader) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            RoundedBitmapDrawable circularBitmapDrawable =
                                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                                            circularBitmapDrawable.setCircular(true);
                                            imgViewHeader.setImageDrawable(circularBitmapDrawable);
                                        }
                                    });
                        } else {
                            Glide.with(MenuFragment.this)
                                    .load(imagemPadrao)
                                    .asBitmap()
                                    .centerCrop()
                                    .into(new BitmapImageViewTarget(imgViewHeader) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            RoundedBitmapDrawable circularBitmapDrawable =
                                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                                            circularBitmapDrawable.setCircular(true);
                                            imgViewHeader.setImageDrawable(circularBitmapDrawable);
                                        }
                                    });
                        }
                        // Name and surname are joined by one space. A null part prints as "null".
                        tvHeaderNome.setText(usuarioAtual.getNome() + " " + usuarioAtual.getSobrenome());
                    } else {
                        Glide.with(MenuFragment.this)
                                .load(imagemPadrao)
                                .asBitmap()
                                .centerCrop()
                                .into(new BitmapImageViewTarget(imgViewHeader) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        imgViewHeader.setImageDrawable(circularBitmapDrawable);
                                    }
                                });
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }

        // Every path returns true, so any tapped item is marked selected, including ids with no
        // case.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                        int id = item.getItemId();
                        switch (id) {
                            case R.id.nav_historico:

                                startActivity(new Intent(getContext(), HistoricoAulasActivity.class));

                                break;
                            case R.id.nav_configuracao:
                                startActivity(new Intent(getContext(), ConfiguracoesActivity.class));
                                break;
                            case R.id.nav_logout:

                                // Logout is confirmed in a dialog. "Não" only dismisses it.
                                AlertDialog.Builder mensagem = new AlertDialog.Builder(getContext());
                                mensagem.setTitle("Realizar Logoff?");
                                mensagem.setPositiveButton("Sim", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // commit writes the cleared preferences synchronously, so
                                        // unit and instrument are gone before the intro screen
                                        // starts.
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.clear();
                                        editor.commit();

                                        // This signs out of Facebook login and of every Firebase
                                        // app initialized so far: the default one and, once
                                        // HistoricoAulasActivity has run, the one named "editora".
                                        LoginManager.getInstance().logOut();

                                        for (FirebaseApp app : FirebaseApp.getApps(getContext())) {
                                            FirebaseAuth.getInstance(app).signOut();
                                        }

                                        // With CLEAR_TOP, if an IntroActivity is already in the
                                        // task, the activities above it are closed instead of a
                                        // new one being stacked on top.
                                        Intent in = new Intent(getContext(), IntroActivity.class);
                                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        getActivity().finish();
                                        startActivity(in);

                                    }

                                });
                                mensagem.setNeutralButton("Não", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }

                                });
                                mensagem.show();

                                break;
                            case R.id.nav_editar_perfil:
                                Intent i = new Intent(getContext(), PerfilActivity.class);
                                // usuarioAtual may still be null here if the header read has not
                                // returned or no user is signed in.
                                i.putExtra("usuario", usuarioAtual);
                                startActivity(i);
                                break;
                            case R.id.nav_compartilhar:
                                // Opens the system share flow with the app's share text as plain
                                // text.
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.compartilhar_desc));
                                sendIntent.setType("text/plain");
                                startActivity(sendIntent);
                                break;
                        }
                        return true;
                    }
                });

        // Uses the same preference and default as unidadeAtual.
        tvHeaderUnidade.setText(sharedPreferences.getString("unidade", "Sem Unidade"));

        int imagem;
        String instrumento = sharedPreferences.getString("instrumento", "");

        // The icon is picked in two steps: the preference value picks an index, and the index
        // picks a drawable. For example, "sax" gives 4, which loads icone_saxofone. Any other
        // value, including the empty default, gives -1, which matches no case below, so
        // imgViewInstrumento keeps the layout's image.
        switch (instrumento) {
            case "baixo":
                imagem = 1;
                break;
            case "violino":
                imagem = 2;
                break;
            case "piano":
                imagem = 3;
                break;
            case "sax":
                imagem = 4;
                break;
            case "guitarra":
                imagem = 5;
                break;
            case "cavaquinho":
                imagem = 6;
                break;
            case "violao":
                imagem = 0;
                break;
            case "canto":
                imagem = 7;
                break;
            case "teoria":
                imagem = 8;
                break;
            case "bateria":
                imagem = 9;
                break;
            default:
                imagem = -1;
                break;
        }

        switch (imagem) {
            case 0:
                Glide.with(this)
                        .load(R.drawable.icone_violao)
                        .into(imgViewInstrumento);
                break;
            case 1:
                Glide.with(this)
                        .load(R.drawable.icone_baixo)
                        .into(imgViewInstrumento);
                break;
            case 2:
                Glide.with(this)
                        .load(R.drawable.icone_violino)
                        .into(imgViewInstrumento);
                break;
            case 3:
                Glide.with(this)
                        .load(R.drawable.icone_piano)
                        .into(imgViewInstrumento);
                break;
            case 4:
                Glide.with(this)
                        .load(R.drawable.icone_saxofone)
                        .into(imgViewInstrumento);
                break;
            case 5:
                Glide.with(this)
                        .load(R.drawable.icone_guitarra)
                        .into(imgViewInstrumento);
                break;
            case 6:
                Glide.with(this)
                        .load(R.drawable.icone_cavaquinho)
                        .into(imgViewInstrumento);
                break;
            case 7:
                Glide.with(this)
                        .load(R.drawable.icone_canto)
                        .into(imgViewInstrumento);
                break;
            case 8:
                Glide.with(this)
                        .load(R.drawable.icone_teoria)
                        .into(imgViewInstrumento);
                break;
            case 9:
                Glide.with(this)
                        .load(R.drawable.icone_bateria)
                        .into(imgViewInstrumento);
                break;
        }

        return view;

    }

    /**
     * Disconnects the Realtime Database client when the fragment is destroyed, and onResume
     * connects it again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on refUsuario, which onCreateView assigns only for a signed-in user.
        refUsuario.goOffline();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reconnects the database client each time the fragment resumes, undoing goOffline from an
        // earlier onDestroy.
        refUsuario.goOnline();
    }


    /**
     * Contract the host activity must implement, checked in onAttach.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Opens the contact screen for the chosen unit. It needs a unit (unidadeAtual other than "Sem
     * Unidade") and a non-empty instrument preference, and otherwise shows a toast naming what is
     * missing. The Unidade sent as "unidadeDestino" is rebuilt from the "unidade" and "unidadeUID"
     * preferences, each defaulting to an empty string.
     */
    private void buscaUnidadeSelecionada() {
        if (unidadeAtual.equals("Sem Unidade")) {
            Toast.makeText(getContext(), "Selecione uma unidade primeiro para abrir o Fale Conosco!", Toast.LENGTH_LONG).show();
        } else {

            if (!(sharedPreferences.getString("instrumento", "").equals(""))) {

                Intent intent = new Intent(getContext(), FaleConoscoActivity.class);
                Unidade unidade = new Unidade();
                unidade.setNome(sharedPreferences.getString("unidade", ""));
                unidade.setUid(sharedPreferences.getString("unidadeUID",""));

                intent.putExtra("unidadeDestino", unidade);
                startActivity(intent);

            } else {
                Toast.makeText(getContext(), "Instrumento não selecionado, selecione um instrumento para continuar!", Toast.LENGTH_SHORT).show();
            }

        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnFragmentInteractionListener fails at attach time with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the host activity reference once the fragment is detached.
        mListener = null;
    }
}
