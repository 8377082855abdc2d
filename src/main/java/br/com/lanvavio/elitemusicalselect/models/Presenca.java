/*
 * Carries one attendance-style record as a mutable bean in which every field has a matching get or
 * is accessor and a set accessor, with no logic between them. Date and time appear in several
 * independent forms: text fields such as data, hora, horainicio and horafim, and int fields such
 * as dia, mes, ano, horadaaula and horafimdaaula. Nothing in the class keeps these forms in step,
 * so whoever fills an instance must set each one it relies on. The filtro strings are likewise
 * stored as given rather than built from the other fields.
 */
package br.com.lanvavio.elitemusicalselect.models;

public class Presenca {

    /**
     * Text fields start as null. uid, professoruid, marcadoporuid, unidadeuid, salauid and the
     * three uidaluno variants are separate values, and setting one never fills another.
     */
    private String uid, data, hora, diasemana, instrumento, professor, sala, professoruid, marcadopor, marcadoporuid, unidade, unidadeuid, observacao, tipo, salauid, uidaluno, uidalunogeral, uidalunolistagem, pa, horainicio, horafim;
    /**
     * These flags start as false, so isPresente, isRemarcacao, isMarcadoporaluno and isGps all
     * read false on a new instance until the matching setter runs.
     */
    private boolean presente, remarcacao, marcadoporaluno, gps;
    /**
     * Numeric fields start at 0, and no method treats 0 as missing, so a caller cannot tell an
     * unset dia, mes or ano from an explicit 0.
     */
    private int dia, semana, mes, ano, nivel, horadaaula, horafimdaaula;
    /**
     * selecionado is declared apart from the other flags but behaves the same way: it is false by
     * default and is stored and returned as is.
     */
    private boolean selecionado;

    /**
     * Every filtro field is a free-form String that its setter does not validate. The class never
     * composes these from unidade, sala, uidaluno, dia or hora, so changing one of those later
     * leaves these values as they were.
     */
    private String filtrounidadesala, filtrounidadealuno, filtrocompleto, filtroglobaldia, filtrounidadediahora, filtrounidadesaladiahora, filtrounidadedia, filtrounidadesaladia, filtroglobalsaladia, filtrounidadealunodia, filtroglobalalunodia, filtroglobalsalaaluno, filtroglobalcompleto;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * data is independent of dia, semana, mes and ano; setting it does not update them, and
     * setting them does not update it.
     */
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * hora is a separate field from horainicio and horafim, and none of the three is parsed into
     * horadaaula or horafimdaaula.
     */
    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getDiasemana() {
        return diasemana;
    }

    public void setDiasemana(String diasemana) {
        this.diasemana = diasemana;
    }

    /**
     * Returns 0 when setDia was never called.
     */
    public int getDia() {
        return dia;
    }

    public void setDia(int dia) {
        this.dia = dia;
    }

    public int getSemana() {
        return semana;
    }

    public void setSemana(int semana) {
        this.semana = semana;
    }

    public int getMes() {
        return mes;
    }

    public void setMes(int mes) {
        this.mes = mes;
    }

    public int getAno() {
        return ano;
    }

    public void setAno(int ano) {
        this.ano = ano;
    }

    public String getInstrumento() {
        return instrumento;
    }

    public void setInstrumento(String instrumento) {
        this.instrumento = instrumento;
    }

    public int getNivel() {
        return nivel;
    }

    public void setNivel(int nivel) {
        this.nivel = nivel;
    }

    public String getSalauid() {
        return salauid;
    }

    public void setSalauid(String salauid) {
        this.salauid = salauid;
    }

    /**
     * Boolean accessors use the is prefix, so under JavaBeans naming the property read here is
     * presente. Renaming the method changes the property name that any reflective reader sees.
     */
    public boolean isPresente() {
        return presente;
    }

    public void setPresente(boolean presente) {
        this.presente = presente;
    }

    public boolean isRemarcacao() {
        return remarcacao;
    }

    public void setRemarcacao(boolean remarcacao) {
        this.remarcacao = remarcacao;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getProfessor() {
        return professor;
    }

    public void setProfessor(String professor) {
        this.professor = professor;
    }

    public String getSala() {
        return sala;
    }

    public void setSala(String sala) {
        this.sala = sala;
    }

    public String getProfessoruid() {
        return professoruid;
    }

    public void setProfessoruid(String professoruid) {
        this.professoruid = professoruid;
    }

    public String getMarcadopor() {
        return marcadopor;
    }

    public void setMarcadopor(String marcadopor) {
        this.marcadopor = marcadopor;
    }

    public String getMarcadoporuid() {
        return marcadoporuid;
    }

    public void setMarcadoporuid(String marcadoporuid) {
        this.marcadoporuid = marcadoporuid;
    }

    public boolean isMarcadoporaluno() {
        return marcadoporaluno;
    }

    public void setMarcadoporaluno(boolean marcadoporaluno) {
        this.marcadoporaluno = marcadoporaluno;
    }

    public String getUnidade() {
        return unidade;
    }

    public void setUnidade(String unidade) {
        this.unidade = unidade;
    }

    public String getUnidadeuid() {
        return unidadeuid;
    }

    public void setUnidadeuid(String unidadeuid) {
        this.unidadeuid = unidadeuid;
    }

    public boolean isGps() {
        return gps;
    }

    public void setGps(boolean gps) {
        this.gps = gps;
    }

    /**
     * Returns exactly what setFiltroglobaldia stored, or null; no fallback value is computed from
     * the other fields.
     */
    public String getFiltroglobaldia() {
        return filtroglobaldia;
    }

    public void setFiltroglobaldia(String filtroglobaldia) {
        this.filtroglobaldia = filtroglobaldia;
    }

    public String getFiltroglobalcompleto() {
        return filtroglobalcompleto;
    }

    public void setFiltroglobalcompleto(String filtroglobalcompleto) {
        this.filtroglobalcompleto = filtroglobalcompleto;
    }

    public String getFiltroglobalsaladia() {
        return filtroglobalsaladia;
    }

    public void setFiltroglobalsaladia(String filtroglobalsaladia) {
        this.filtroglobalsaladia = filtroglobalsaladia;
    }

    public String getFiltroglobalalunodia() {
        return filtroglobalalunodia;
    }

    public void setFiltroglobalalunodia(String filtroglobalalunodia) {
        this.filtroglobalalunodia = filtroglobalalunodia;
    }

    public String getFiltroglobalsalaaluno() {
        return filtroglobalsalaaluno;
    }

    public void setFiltroglobalsalaaluno(String filtroglobalsalaaluno) {
        this.filtroglobalsalaaluno = filtroglobalsalaaluno;
    }

    public String getFiltrounidadesala() {
        return filtrounidadesala;
    }

    public void setFiltrounidadesala(String filtrounidadesala) {
        this.filtrounidadesala = filtrounidadesala;
    }

    public String getFiltrounidadealuno() {
        return filtrounidadealuno;
    }

    public void setFiltrounidadealuno(String filtrounidadealuno) {
        this.filtrounidadealuno = filtrounidadealuno;
    }

    public String getFiltrounidadealunodia() {
        return filtrounidadealunodia;
    }

    public void setFiltrounidadealunodia(String filtrounidadealunodia) {
        this.filtrounidadealunodia = filtrounidadealunodia;
    }

    public String getFiltrocompleto() {
        return filtrocompleto;
    }

    public void setFiltrocompleto(String filtrocompleto) {
        this.filtrocompleto = filtrocompleto;
    }

    public String getFiltrounidadediahora() {
        return filtrounidadediahora;
    }

    public void setFiltrounidadediahora(String filtrounidadediahora) {
        this.filtrounidadediahora = filtrounidadediahora;
    }

    public String getFiltrounidadedia() {
        return filtrounidadedia;
    }

    public void setFiltrounidadedia(String filtrounidadedia) {
        this.filtrounidadedia = filtrounidadedia;
    }

    public String getFiltrounidadesaladiahora() {
        return filtrounidadesaladiahora;
    }

    public void setFiltrounidadesaladiahora(String filtrounidadesaladiahora) {
        this.filtrounidadesaladiahora = filtrounidadesaladiahora;
    }

    public String getFiltrounidadesaladia() {
        return filtrounidadesaladia;
    }

    public void setFiltrounidadesaladia(String filtrounidadesaladia) {
        this.filtrounidadesaladia = filtrounidadesaladia;
    }

    /**
     * uidaluno, uidalunogeral and uidalunolistagem each have their own accessors and no link
     * between them, so code that needs them to agree must set all three.
     */
    public String getUidaluno() {
        return uidaluno;
    }

    public void setUidaluno(String uidaluno) {
        this.uidaluno = uidaluno;
    }

    public String getUidalunogeral() {
        return uidalunogeral;
    }

    public void setUidalunogeral(String uidalunogeral) {
        this.uidalunogeral = uidalunogeral;
    }

    public String getUidalunolistagem() {
        return uidalunolistagem;
    }

    public void setUidalunolistagem(String uidalunolistagem) {
        this.uidalunolistagem = uidalunolistagem;
    }

    /**
     * pa is stored and returned without any check, like the other text fields.
     */
    public String getPa() {
        return pa;
    }

    public void setPa(String pa) {
        this.pa = pa;
    }

    public String getHorainicio() {
        return horainicio;
    }

    public void setHorainicio(String horainicio) {
        this.horainicio = horainicio;
    }

    public String getHorafim() {
        return horafim;
    }

    public void setHorafim(String horafim) {
        this.horafim = horafim;
    }

    /**
     * horadaaula is an int held apart from horainicio. It is not checked against any range, so
     * negative or very large numbers are kept as given.
     */
    public int getHoradaaula() {
        return horadaaula;
    }

    public void setHoradaaula(int horadaaula) {
        this.horadaaula = horadaaula;
    }

    /**
     * Follows the same rules as horadaaula: it defaults to 0 and is not compared with horadaaula,
     * so an end earlier than the start is accepted.
     */
    public int getHorafimdaaula() {
        return horafimdaaula;
    }

    public void setHorafimdaaula(int horafimdaaula) {
        this.horafimdaaula = horafimdaaula;
    }

    /**
     * Gives false on a new instance, because the field has no initializer.
     */
    public boolean isSelecionado() {
        return selecionado;
    }

    public void setSelecionado(boolean selecionado) {
        this.selecionado = selecionado;
    }
}
