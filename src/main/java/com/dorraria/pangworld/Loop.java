/*
 * Runs one game session: the constructor links the shader program, loads either a saved game or
 * stage 1 through Utils.cargarDatos, and builds the fixed HUD and message graphics. ejecutar then
 * does one frame's work: it reads keys, advances timers, updates and collides every element,
 * removes finished ones and draws the scene. Game elements live in per-kind lists that are kept
 * ordered by depth as items are added, and finished items are removed only at the end of each
 * update. Integer frame counters act as sequence timers: 0 means idle, and once set to 1 they
 * count up on each unpaused frame until ejecutar acts on a threshold. The public setters and
 * anadir methods are open to stage loading and to the elements built with this Loop.
 */
package com.dorraria.pangworld;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.widget.Toast;

import com.dorraria.pangworld.actividades.Act_Juego;
import com.dorraria.pangworld.bichos.Bicho;
import com.dorraria.pangworld.bichos.Bicho1;
import com.dorraria.pangworld.bichos.Bicho2;
import com.dorraria.pangworld.bichos.Bicho3;
import com.dorraria.pangworld.bichos.Bicho4;
import com.dorraria.pangworld.bichos.Bicho5;
import com.dorraria.pangworld.bichos.Bicho6;
import com.dorraria.pangworld.bichos.Bicho9;
import com.dorraria.pangworld.elementos.Arma;
import com.dorraria.pangworld.elementos.Bola;
import com.dorraria.pangworld.elementos.Escalera;
import com.dorraria.pangworld.elementos.Explosion;
import com.dorraria.pangworld.elementos.Ladrillo;
import com.dorraria.pangworld.elementos.Objeto;
import com.dorraria.pangworld.elementos.Premio;
import com.dorraria.pangworld.elementos.Vida;
import com.dorraria.pangworld.gestores.FX;
import com.dorraria.pangworld.gestores.Numero;
import com.dorraria.pangworld.gestores.Partidas;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

public class Loop {

    /**
     * Stage numbers where ponerObjetos rerolls a tipo 1 drop whenever the roll gives number 2.
     */
    private int listaNoAmetralladoras[] = {19, 26, 27, 34, 37, 38};
    private Context c;
    private Julito julito;

    private Objeto3D fondo;
    private Objeto3D mando, graficoPaused, graficoTouchScreen, graficoCleared, graficoNextExtend, graficoTimeBonus, graficoReady, graficoStage, graficoTimeOver, graficoGameOver, graficoTime;
    private Objeto3D graficoPulsBoton, graficoPulsArri, graficoPulsAba, graficoPulsIzq, graficoPulsDer;
    private Objeto3D graficoFondoRojo, graficoPor, graficoIdolo;

    /**
     * contCelebrar times the stage-clear sequence in frames. tiempo holds the seconds left, which
     * ejecutar lowers by one each time 1000 ms pass on contador.
     */
    private int contCelebrar, tiempo;
    private float[] mOrthographic = new float[16];
    /**
     * fase is set to 1 in the constructor, so the 20 here never takes effect. paused only holds 0
     * or 1, because ejecutar wraps 2 back to 0.
     */
    private int vidas = 2, fase = 20, paused = 0;
    int[][] teclado;
    private int usuario;
    /**
     * Holds whether PAUSE was already down on the previous frame, so a held key toggles the pause
     * only once.
     */
    private boolean teclaPAUSE;
    /**
     * Time of the last accepted shot press, used by gestionarBotones to hold the metralla for 100
     * ms between shots.
     */
    private long tiempoBoton;
    private Opengl_Renderer rend;

    /**
     * Each counter follows the same rule: 0 is idle, and a positive value is raised by one per
     * unpaused frame in aumentarContadores. contReady ends above 60 and contBolaDespacio ends
     * above 150; contGameover is not reset here and triggers the end of the game at 150.
     */
    private int contReady, contGameover, contBolaDespacio;
    private List<Arma> listaArmas;
    private List<Bola> listaBolas;
    private List<Bicho> listaBichos;
    private List<Objeto> listaObjetos;
    private List<Ladrillo> listaLadrillos;
    private List<Escalera> listaEscaleras;
    private List<Premio> listaPremios;
    private List<Explosion> listaExplosiones;
    private List<Vida> listaVidas;
    /**
     * While relojDetenido is nonzero the balls stop moving; it is cleared once it passes 115, so
     * setting it to 1 freezes them for about 115 frames. esperarTnt runs tnt once it passes 15 and
     * then restarts at 1, so tnt repeats until it finds nothing to split.
     */
    private int relojDetenido, esperarTnt;

    /**
     * Millisecond timestamps. inicio_pantalla marks the end of the ready sequence, and contador
     * marks the last countdown tick; contador is a double but only ever holds currentTimeMillis.
     */
    long inicio_pantalla;
    double contador;
    /**
     * Time of the last creature spawn. ejecutar waits at least 7000 ms from this value before
     * calling anadirBicho again.
     */
    private long contador_bichos;
    /**
     * Set to 1 when the ball list empties; ponerCelebracion runs once the counter passes 50.
     * borrarBolas jumps it straight to 100.
     */
    private int contPasarPantalla;
    /**
     * Score thresholds for extra lives, in ascending order. posBonus counts how many of them a
     * score has reached, and ejecutar shows the next one during the celebration.
     */
    private static int[] bonus = new int[]{20000, 75000, 150000, 300000, 500000, 750000, 1250000, 1750000, 2250000, 2500000, 3000000, 3500000, 4500000, 9000000};
    /**
     * contTimeOver runs the time-over sequence, which ends in gestionarMuerte after 150 frames.
     */
    private int puntuacion, contTimeOver;
    /**
     * timeBonus is the points awarded for time left. timeBonusTMP is the value on screen, which
     * climbs toward timeBonus by 300 per frame.
     */
    private int timeBonus, timeBonusTMP;
    /**
     * Latch that stops a held fire button from firing on every frame. It is released in
     * gestionarBotones.
     */
    private boolean disparoPulsado;
    /**
     * Only stored and returned by its accessors in this class.
     */
    private boolean poniendoPublicidad;

    private Opengl_Vista mVista;

    private String vertexShaderCode;
    private String fragmentShaderCode;

    /**
     * Set to true by guardarPartida and never cleared in this class.
     */
    private boolean guardando;
    /**
     * Latch for the stage-change keys, so that one press changes the stage only once.
     */
    private boolean puls=false;

    /**
     * modo 1 restores the saved game through cargarPartida. Any other value loads fase 1 fresh.
     * The shader program is linked and in use before any stage data or graphics are created.
     */
    public Loop(Opengl_Vista vista, Opengl_Renderer r, int user, int modo) {
        mVista = vista;
        rend = r;
        c = mVista.getContext();
        teclado = mVista.getTeclado();
        usuario = user;
        guardando = false;

        //Aseguramos que estas variables esten a cero cada vez que se cree este objeto
        contReady = 0;
        contGameover = 0;

        // The shared texture table is replaced with an empty one before any graphics of this
        // session are created.
        Utils.hsTexturas = new Hashtable();
        listaArmas = new ArrayList<>();
        listaBolas = new ArrayList<>();
        listaBichos = new ArrayList<>();
        listaObjetos = new ArrayList<>();
        listaLadrillos = new ArrayList<>();
        listaEscaleras = new ArrayList<>();
        listaPremios = new ArrayList<>();
        listaExplosiones = new ArrayList<>();
        listaVidas = new ArrayList<>();
        relojDetenido = 0;
        esperarTnt = 0;

        // Overrides the field initializer, so a new game always starts at stage 1 unless
        // cargarPartida replaces it.
        fase = 1;
        contador_bichos = System.currentTimeMillis();
        contPasarPantalla = 0;
        puntuacion = 0;
        contTimeOver = 0;
        disparoPulsado = false;
        poniendoPublicidad = false;

        // GLES20 calls work only with a GL context current on the calling thread, so this
        // constructor has to run where that holds.
        int mProgram = GLES20.glCreateProgram();
        // If a shader read fails, the exception message is shown in a short Toast and construction
        // carries on with the code string unset.
        try {
            vertexShaderCode = Utils.obtenerShader(mVista.getContext(), "shaderVertex");
            fragmentShaderCode = Utils.obtenerShader(mVista.getContext(), "shaderFragment");
        } catch (Exception e) {
            Toast.makeText(c, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        int vertexShader = Utils.cargarShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
        int fragmentShader = Utils.cargarShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);

        GLES20.glAttachShader(mProgram, vertexShader);
        GLES20.glAttachShader(mProgram, fragmentShader);
        GLES20.glLinkProgram(mProgram);
        GLES20.glUseProgram(mProgram);
        Utils.setmProgram(mProgram);

        //Color del fondo del escenario
        GLES20.glClearColor(0.55f, 0.69f, 0.8f, 1.0f);

        /*Activar el test de profundidad*/
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        /*Necesario para las texturas con fondo transparente*/
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // cargarPartida also overwrites usuario, so the player icon created below uses the saved
        // user.
        if (modo == 1) {
            cargarPartida();
        } else {
            Utils.cargarDatos(fase, mVista, this);
        }

        /*Graficos fijos (juego, mensajes, game over, etc.)*/
        mando = Utils.crearObjeto3D(c, R.drawable.mando, 1, Utils.Z_MANDO, 400, 40);
        graficoPaused = Utils.crearObjeto3D(c, R.drawable.paused, Utils.Z_MENSAJES);
        graficoTouchScreen = Utils.crearObjeto3D(c, R.drawable.touchscreen, Utils.Z_MENSAJES);
        graficoCleared = Utils.crearObjeto3D(c, R.drawable.cleared, Utils.Z_MENSAJES);
        graficoNextExtend = Utils.crearObjeto3D(c, R.drawable.nextextend, Utils.Z_MENSAJES);
        graficoTimeBonus = Utils.crearObjeto3D(c, R.drawable.timebonus, Utils.Z_MENSAJES);
        graficoReady = Utils.crearObjeto3D(c, R.drawable.ready, Utils.Z_MENSAJES);
        graficoStage = Utils.crearObjeto3D(c, R.drawable.stage, Utils.Z_MENSAJES);
        graficoTimeOver = Utils.crearObjeto3D(c, R.drawable.timeover, Utils.Z_MENSAJES);
        graficoGameOver = Utils.crearObjeto3D(c, R.drawable.gameover, Utils.Z_MENSAJES);

        graficoTime = Utils.crearObjeto3D(c, R.drawable.time, Utils.Z_VIDAS);

        graficoPulsBoton = Utils.crearObjeto3D(c, R.drawable.pulsboton, Utils.Z_PULS);
        graficoPulsArri = Utils.crearObjeto3D(c, R.drawable.pulsarri, Utils.Z_PULS);
        graficoPulsAba = Utils.crearObjeto3D(c, R.drawable.pulsaba, Utils.Z_PULS);
        graficoPulsIzq = Utils.crearObjeto3D(c, R.drawable.pulsizq, Utils.Z_PULS);
        graficoPulsDer = Utils.crearObjeto3D(c, R.drawable.pulsder, Utils.Z_PULS);

        // Drawn with a depth just past the background's. ejecutar shows it as a flashing red layer
        // while Julito is being hit.
        graficoFondoRojo = Utils.crearObjeto3D(c, R.drawable.fondorojo, Utils.Z_FONDO + 0.01f);

        graficoPor = Utils.crearObjeto3D(c, R.drawable.por, Utils.Z_VIDAS);

        //Icono del jugador
        int id = mVista.getResources().getIdentifier("idolo" + usuario, "drawable", mVista.getContext().getPackageName());
        // The drawable is found by name from usuario, so user 3 looks up idolo3. getIdentifier
        // returns 0 when no such drawable exists.
        graficoIdolo = Utils.crearObjeto3D(mVista.getContext(), id, 1, Utils.Z_VIDAS);

        Utils.setLcdX(mVista.getWidth());
        Utils.setLcdY(mVista.getHeight());

        FX.cargarSonidos(c);
    }

    /**
     * The viewport covers the whole surface, while the projection spans Utils.pantX by Utils.pantY
     * game units, so game coordinates are stretched to fill the surface. mOrthographic is all
     * zeros until this runs, and it is only used to draw mando.
     */
    public void cambioVista(int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        Matrix.orthoM(mOrthographic, 0, 0, Utils.pantX, 0, Utils.pantY, -1.0f, 1.0f);
    }

    /**
     * Update runs only while unpaused and is further gated by accion. Drawing happens on every
     * frame, paused or not, and the stage-change keys and the exit check follow the drawing.
     */
    public void ejecutar() {

        ////// INI FRAME //////
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        Utils.anadirNumeroRandom();
        Utils.inicioFrame();


        //Si se suelta la tecla PAUSE se matiza para que no se repita el evento mientras se mantenga pulsada.
        if (!Key.PAUSE) {
            teclaPAUSE = false;
        }

        // Each new press raises paused by one. The reset to 0 that follows wraps 2 back to 0, so
        // presses alternate between 0 and 1.
        if ((Key.PAUSE) && (!teclaPAUSE)) {
            teclaPAUSE = true;
            paused++;
        }

        if (paused > 1) {
            paused = 0;
        }
        //Actualización del escenario
        if (paused == 0) {

            // Counters advance on every unpaused frame, even when accion is false. This is what
            // lets the ready, time-over, celebration and game-over sequences run to their
            // thresholds.
            aumentarContadores();
            if (accion()) {
                gestionarBotones();

                //Cuenta atras
                if (System.currentTimeMillis()-contador >= 1000) {
                    tiempo--;
                    contador = System.currentTimeMillis();
                    if (tiempo < 11) FX.play(FX.CUENTA_ATRAS);
                }
                // A creature spawns only after 20 s since the ready sequence ended, and at least 7
                // s after the last spawn, because anadirBicho resets contador_bichos. For example,
                // spawns happen at about 20 s, 27 s and 34 s.
                if (System.currentTimeMillis()-inicio_pantalla > 20000 && System.currentTimeMillis()-contador_bichos > 7000) anadirBicho();

                //Si no hay bolas es que se ha acabado la pantalla
                if (listaBolas.size() == 0 && contPasarPantalla == 0) {
                    contPasarPantalla = 1;
                }
                //Si pasa la pausa despues de acabar la pantalla, se va a la siguiente pantalla
                if (contPasarPantalla > 50) {
                    // Starting from 1, the counter passes 50 on the 50th frame after it started,
                    // and the celebration begins then.
                    contPasarPantalla = 0;
                    ponerCelebracion();
                }
                //Ponemos los relojes detenidos a cero después de haberlos contado
                if (relojDetenido > 115) {
                    // Clearing the counter here ends the ball freeze that setRelojDetenido
                    // started.
                    relojDetenido = 0;
                }
                // Together with tnt, this repeats about every 15 frames. One type 1 ball becomes
                // two type 2 balls, then four type 3, then eight type 4, and the next call finds
                // none to split and sets esperarTnt to 0.
                if (esperarTnt > 15) {
                    esperarTnt = 1;  //Hay un pequeño retardo del TNT, así que esperarTNT queda a uno
                    tnt();
                }
                if (contBolaDespacio > 150) {
                    contBolaDespacio = 0;
                }
                //Tiempo agotado
                if (tiempo < 0) {
                    // Clamped so the HUD shows 0. Setting contTimeOver makes accion false, which
                    // stops the clock and all gameplay until gestionarMuerte runs.
                    tiempo = 0;
                    contTimeOver = 1;
                    FX.pararMusica();
                }

                // Update order: weapons, then balls (only while the clock runs), objects, prizes,
                // explosions, lives and creatures. Collisions follow, and removal comes last, so
                // anything marked with eliminar stays in its list until the end of this update.
                for (Arma l : listaArmas) {
                    l.actualizar();
                }
                //Si el reloj no está detenido se mueven las bolas
                if (relojDetenido == 0) {
                    for (Bola b : listaBolas) {
                        b.actualizar();
                    }
                }
                //Restos de objetos
                for (Objeto o : listaObjetos) {
                    o.actualizar();
                }
                //Premios que están cayendo
                for (Premio p : listaPremios) {
                    p.actualizar();
                }
                //Explosiones
                for (Explosion explosion : listaExplosiones) {
                    explosion.actualizar();
                }
                //Vidas
                for (Vida vida : listaVidas) {
                    vida.actualizar();
                }
                //Actualizamos el estado de los bichos
                for (Bicho b : listaBichos) {
                    b.actualizar();
                }

                // Weapon collisions run before Julito's. A ball broken by a shot in this frame can
                // therefore no longer count as a hit on Julito, because it is already finishing.
                calcularColisionesArma();
                calcularColisionesJulito();

                // Removal happens only after every loop that walks these lists has finished.
                eliminarElementosListas();
            }
            // contReady is 2 only on the first unpaused frame after it was set to 1, so an ad load
            // is requested once per ready sequence.
            if (contReady == 2) ((Act_Juego) c).llamarACargarAnuncio();

            // Julito still updates while dead when accion is false, so his death can progress.
            if (accion() || julito.getEstado() == Julito.ESTADO_MUERTO) {
                julito.actualizar();
            }

            if (contGameover == 1) FX.play(FX.GAME_OVER);
            // contGameover rises by exactly one per unpaused frame and nothing here resets it, so
            // it equals 150 on a single frame and acabarJuego is called once.
            if (contGameover == 150) Utils.acabarJuego(mVista.getContext(), fase, puntuacion, usuario);

            // After about 150 frames of the time-over message, gestionarMuerte either reloads the
            // stage or starts game over.
            if (contTimeOver > 150) {
                contTimeOver = 0;
                gestionarMuerte();
            }
            // Both checks happen once per celebration, because contCelebrar passes 100 and 151
            // only once. The renderer's ESTADO_VIAJANDO then loads the next stage.
            if (contCelebrar == 100) {
               ((Act_Juego) c).llamarAMostrarAnuncio();
            }
            if (contCelebrar > 150) {
                contCelebrar = 0;
                // contCelebrar is cleared in the same step, so a new celebration can start again
                // from ponerCelebracion.
                rend.setEstado(Opengl_Renderer.ESTADO_VIAJANDO); //Cargando pantalla
            }

            //Comprobamos si hay que poner sonido
            if (paused == 0 && rend.getEstado() == Opengl_Renderer.ESTADO_JUGANDO && contTimeOver == 0 && contCelebrar == 0 && julito.getEstado() != Julito.ESTADO_MUERTO && !FX.getSonandoMusica()) {
                // The music restarts only when FX reports it stopped and no pause, celebration,
                // time-over or death is in progress. This also brings the music back after an
                // unpause.
                FX.ponerMusicota(mVista, fase);
            }
            // The ready sequence ends on the frame contReady reaches 61. Both clocks restart then,
            // so the countdown, the 20 s creature delay and the 7 s spawn gap are all measured
            // from the end of the ready sequence.
            if (contReady > 60) {

                contReady = 0;
                inicio_pantalla = System.currentTimeMillis();
                contador = System.currentTimeMillis();
                contador_bichos = System.currentTimeMillis();
            }
        } else FX.pararMusica();

        /*DIBUJAMOS TODAS LAS ESCENAS*/
        //Fondo
        float result[] = Utils.obtenerMatrizOrtho();
        // The background matrix is shifted 40 units up. The pad graphic is drawn with
        // mOrthographic instead.
        Matrix.translateM(result, 0, 0, 40, 0);
        fondo.renderizar(result);
        // Flashes in blocks of 4 frames once getContTocado passes 35. For values 36 to 39, 9 is
        // odd and the layer is hidden; for 40 to 43, 10 is even and it is shown.
        if (julito.getContTocado() > 35 && (julito.getContTocado() / 4) % 2 == 0) graficoFondoRojo.renderizar(result);
        // getContTocado equals 35 on one frame only as it counts, so the death sound plays once.
        if (julito.getContTocado() == 35) FX.play(FX.MUERTE);

        //Mando para moverse
        mando.renderizar(mOrthographic);
        // Highlights for held keys, drawn at fixed spots over the pad graphic.
        if (Key.BUTTON) graficoPulsBoton.renderizar(307, 7);
        if (Key.UP) graficoPulsArri.renderizar(66, 26);
        if (Key.DOWN) graficoPulsAba.renderizar(65, 4);
        if (Key.LEFT) graficoPulsIzq.renderizar(18, 16);
        if (Key.RIGHT) graficoPulsDer.renderizar(94, 16);

        // With depth testing and blending both on, drawing order can change how overlapping
        // transparent textures look, which is why each list is kept in depth order.
        for (Premio p : listaPremios) p.dibujar();
        for (Ladrillo l : listaLadrillos) l.dibujar();
        for (Arma l : listaArmas) l.dibujar();

        graficoIdolo.renderizar(200, 214);
        graficoPor.renderizar(216, 214);
        graficoTime.renderizar(265, 216);

        // The HUD shows lives, score and seconds left.
        Numero.dibujar(c, 0, 225, 215, vidas, 0);
        Numero.dibujar(c, 0, 20, 214, puntuacion, 0);
        Numero.dibujar(c, 0, 333, 217, tiempo, 0);

        //Julito
        julito.dibujar();
        for (Objeto o : listaObjetos) o.dibujar();
        for (Bicho b : listaBichos) b.dibujar();
        for (Explosion explosion : listaExplosiones) explosion.dibujar();
        for (Vida vida : listaVidas) vida.dibujar();
        for (Bola b : listaBolas) b.dibujar();

        // ponerCelebracion sets contCelebrar to 1 during the update, and it is raised only at the
        // start of the next unpaused frame, so this runs on exactly one frame.
        if (contCelebrar == 1) {
            FX.pararMusica();
            FX.play(FX.PASAR_PANTALLA);
        }
        //Preguntamos si el juego está en pausa
        if (paused == 1) {
            // Only the pause message is drawn while paused; the sequence messages below wait until
            // play resumes.
            graficoPaused.renderizar(160, 140);
            graficoTouchScreen.renderizar(165, 120);
        } else {

                // The stage number stays on screen while READY blinks in 3-frame blocks: values 1
                // and 2 show it, 3 to 5 hide it, and 6 to 8 show it again.
                if (contReady > 0) {
                    Numero.dibujar(c, 1, 220, 160, fase, 0);
                    graficoStage.renderizar(145, 160);
                    if ((contReady / 3) % 2 == 0) graficoReady.renderizar(160, 130);
                }
                if (contTimeOver > 0) graficoTimeOver.renderizar(120, 150);
                if (contGameover > 0) graficoGameOver.renderizar(120, 150);
                // The stage-clear panel shows the time bonus counting up and the next extra-life
                // threshold.
                if (contCelebrar > 0) {
                    graficoCleared.renderizar(120, 170);
                    graficoTimeBonus.renderizar(75, 105);
                    graficoNextExtend.renderizar(60, 130);

                    // For example, a timeBonus of 4600 shows 4500 after 15 frames, then 4800,
                    // which is clamped back to 4600.
                    if (timeBonusTMP < timeBonus) {
                        timeBonusTMP += 300;
                    }
                    if (timeBonusTMP > timeBonus) {
                        timeBonusTMP = timeBonus;
                    }

                    // Finds the first threshold that is not below the score. A score of 80,000
                    // skips 20,000 and 75,000 and shows 150,000.
                    int i = 0;
                    while (puntuacion > bonus[i]) {
                        i++;
                    }
                    int bonusMostrar = bonus[i];

                    Numero.dibujar(c, 0, 205, 132, bonusMostrar, 0);
                    Numero.dibujar(c, 0, 205, 105, timeBonusTMP, 0);
                }

        }

        //Mientras se mantenga pulsado no se repite el cambio de pantalla: if (!puls)
        if (!Key.SUBIR_PANTALLA && !Key.BAJAR_PANTALLA) puls = false;
        // If both keys are held, subirPantalla runs and sets puls, so bajarPantalla is skipped
        // until both keys are released.
        if (Key.SUBIR_PANTALLA) {
            if (!puls) {
                subirPantalla();
                puls = true;
            }
        }
        if (Key.BAJAR_PANTALLA) {
            if (!puls) {
                bajarPantalla();
                puls = true;
            }
        }

        ////// FIN FRAME //////
        Utils.finFrame();

        // The renderer's ESTADO_SALIR leaves the game; the music is stopped first.
        if (Utils.hayQueSalir()) {
            FX.pararMusica();
            mVista.getRend().setEstado(Opengl_Renderer.ESTADO_SALIR);
        }
    }

    /**
     * Time-over calls this once its sequence ends. With lives left, the stage is reloaded through
     * reiniciarPantalla; with none, game over starts, and only if it has not started already.
     */
    public void gestionarMuerte() {
        //Si hay vida Reiniciamos pantalla
        if (quitarVida()) reiniciarPantalla();

        //game over
        else if (getContGameover() == 0)
            setContGameover(1);
    }

    /**
     * The Key fields are read directly on every active frame. Movement states are set first, then
     * the idle fallback, then shooting, so a fire press overrides the movement chosen on the same
     * frame.
     */
    private void gestionarBotones() {


        // Several keys can be down at once; the later setEstado calls come last, so with LEFT and
        // UP held, ESTADO_ESCALANDO_UP is the last state requested.
        if (Key.LEFT) julito.setEstado(Julito.ESTADO_ANDANDO_LEFT);
        if (Key.RIGHT) julito.setEstado(Julito.ESTADO_ANDANDO_RIGHT);
        if (Key.UP) julito.setEstado(Julito.ESTADO_ESCALANDO_UP);
        if (Key.DOWN && !julito.inactivo()) julito.setEstado(Julito.ESTADO_ESCALANDO_DOWN);

        // When no key for the current kind of movement is held, Julito falls back to
        // ESTADO_ESCALANDO_REPOSO if climbing or ESTADO_REPOSO otherwise. Inactive Julito is left
        // alone.
        if (!julito.inactivo()) {
            // escalando decides which pair of keys counts as this movement, so on a ladder a held
            // LEFT alone still falls back to ESTADO_ESCALANDO_REPOSO.
            if (julito.escalando()) {
                if (!Key.UP && !Key.DOWN)
                    julito.setEstado(Julito.ESTADO_ESCALANDO_REPOSO);
            } else {
                if (!Key.LEFT && !Key.RIGHT)
                    julito.setEstado(Julito.ESTADO_REPOSO);
            }
        }
        //Disparo
        if (!Key.BUTTON) {
            // With the metralla, a new shot cannot be armed until more than 100 ms have passed
            // since the last press, even if the button was released sooner. Other weapons re-arm
            // as soon as the button is released.
            if (julito.getTipoArma() != Arma.TIPO_METRALLA || System.currentTimeMillis() - tiempoBoton > 100) {
                disparoPulsado = false;
            }
        }

        if ((Key.BUTTON) && (disparoPulsado == false)) {
            // The press time is recorded even for weapons other than the metralla, but only the
            // metralla reads it.
            tiempoBoton = System.currentTimeMillis();
            disparoPulsado = true;
            // Firing on a ladder uses ESTADO_ESCALANDO_DISPARANDO, and every other state uses
            // ESTADO_DISPARANDO.
            if ((julito.getEstado() == Julito.ESTADO_ESCALANDO_DOWN) || (julito.getEstado() == Julito.ESTADO_ESCALANDO_REPOSO) || (julito.getEstado() == Julito.ESTADO_ESCALANDO_UP)) {
                julito.setEstado(Julito.ESTADO_ESCALANDO_DISPARANDO);
            } else {
                julito.setEstado(Julito.ESTADO_DISPARANDO);
            }
        }
    }

    /**
     * Counters at 0 stay at 0, so setting any of them to 1 starts its sequence. Since this runs
     * only while unpaused, pausing freezes every sequence.
     */
    private void aumentarContadores() {
        if (contCelebrar > 0) {
            contCelebrar++;
        }
        if (contPasarPantalla > 0) {
            contPasarPantalla++;
        }
        if (contReady > 0) {
            contReady++;
        }
        if (relojDetenido > 0) {
            relojDetenido++;
        }
        if (esperarTnt > 0) {
            esperarTnt++;
        }
        if (contTimeOver > 0) {
            contTimeOver++;
        }
        if (contGameover > 0) {
            contGameover++;
        }
        if (contBolaDespacio > 0) {
            contBolaDespacio++;
        }
    }

    /**
     * The time bonus is 100 points per second left: 37 s gives 3,700. It goes through puntuar, so
     * it can award an extra life. contCelebrar is set first, so accion is already false and
     * aumentarVida adds no Vida animation.
     */
    private void ponerCelebracion() {
        contPasarPantalla = 0;
        contCelebrar = 1;
        puntuar(tiempo * 100);
        timeBonus = tiempo * 100;
        timeBonusTMP = 0;
        // Julito is updated once right away; later frames update him only while accion is true or
        // while he is dead.
        julito.setEstado(Julito.ESTADO_CELEBRANDO);
        julito.actualizar();
    }

    /**
     * Besides the regular creature, a Bicho9 is added whenever the random value is below 7. The
     * regular type comes from a Random seeded with the current time, and nextInt(5) + 1 gives a
     * type from 1 to 5.
     */
    private void anadirBicho() {
        if(Utils.obtenerNumeroRandom()<7){
            anadirBicho(new Bicho9(9, mVista, this));
        }
        int tipoB = new Random(System.currentTimeMillis()).nextInt(5) + 1;
        // Resetting the spawn time here makes ejecutar wait another 7 s before the next spawn.
        contador_bichos = System.currentTimeMillis();
        switch (tipoB) {
            case 1:
                anadirBicho(new Bicho1(julito, tipoB, mVista, this));
                break;
            case 2:
                anadirBicho(new Bicho2(tipoB, mVista, this));
                break;
            case 3:
                anadirBicho(new Bicho3(tipoB, mVista, this));
                break;
            case 4:
                anadirBicho(new Bicho4(tipoB, mVista, this));
                break;
            case 5:
                anadirBicho(new Bicho5(tipoB, mVista, this));
                break;
            case 6:
                anadirBicho(new Bicho6(tipoB, mVista, this));
                break;
        }
    }

    /**
     * Objects are collected on touch: a type above 1 turns into a Premio at its position, and type
     * 1 runs its own accion. Balls are checked against Julito's ball box, and a hit on either of a
     * ball's two boxes counts.
     */
    private void calcularColisionesJulito() {
        Bola b;

        Caja cajaJulito = julito.obtenerCaja();

        /*Comprobamos si Julito choca con algún objeto*/
        for (Objeto o : listaObjetos) {
            if (Utils.colision(o.obtenerCaja(), cajaJulito)) {
                o.eliminar();
                if (o.getTipo() > 1) {
                    anadirPremio(new Premio(mVista, this, o.getTipo(), o.getX(), o.getY()));
                } else {
                    o.accion();
                }
                FX.play(FX.CHOCAR);
            }
        }
        /*Comprobamos si Julito toca alguna bola*/
        for (int i = listaBolas.size() - 1; i >= 0; i--) {
            b = listaBolas.get(i);
            // Indexed from the end, so romperBola can add child balls to listaBolas during the
            // loop without breaking the iteration.
            if (Utils.colision(julito.obtenerCajaBola(), b.obtenerCajaHorizontal(0, 0)) || Utils.colision(julito.obtenerCajaBola(), b.obtenerCajaVertical(0, 0))) {
                //Si el reloj no está parado
                if (relojDetenido == 0) {
                    //Si no es inmune
                    if (julito.getContInmune() == 0) {
                        //Si no va a finalizar
                        if (!b.getFinalizar()) {
                            // A hit counts only while the clock runs, Julito has no immunity, the
                            // ball is not already finishing, and Julito is not already dead. A
                            // pending shield is used up instead of a life: it grants
                            // immunity and breaks the ball.
                            if (julito.getEstado() != Julito.ESTADO_MUERTO) {
                                if (julito.getEsperar_escudo() > 0) {
                                    julito.setEsperar_escudo(0);
                                    julito.setContInmune(1);
                                    romperBola(b);
                                } else {
                                    julito.setEstado(Julito.ESTADO_MUERTO);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * For each weapon, bricks are tested with its brick box, and balls, objects and creatures with
     * its ball box. Every test also requires that the weapon is not finishing, so later tests skip
     * a weapon once getFinalizar reports it finishing.
     */
    private void calcularColisionesArma() {
        Caja cajaLadrillo;
        Caja cajaBola;

        for (Arma a : listaArmas) {
            //Obtenemos las cajas del arma
            cajaLadrillo = a.getCajaLadrillo();
            cajaBola = a.getCajaBola();
            /*Comprobamos si el arma toca algun ladrillo*/
            for (Ladrillo l : listaLadrillos) {
                //Comprobamos que no esté a punto de finalizar
                if (!l.getFinalizar() && !a.getFinalizar()) {
                    if (Utils.colision(l.getCaja(), cajaLadrillo)) {
                        // Hormigon bricks are never broken, and the metralla never breaks bricks.
                        // The fixed weapon sticks to a hormigon brick; every other weapon is
                        // removed on brick contact.
                        if (l.getTipo() != Ladrillo.TIPO_HORMIGON && a.getTipo() != Arma.TIPO_METRALLA) {
                            l.eliminar();
                            ponerObjetosLadrillo(l.getX(), l.getY());
                            anadirExplosion(new Explosion(l.getTipo(), l.getColor(), l.getX(), l.getY(), mVista));
                        }
                        // Bricks the weapon touches are tested in list order, so a TIPO_FIJA
                        // weapon can be glued to one hormigon brick and then removed on a later
                        // brick in the same pass.
                        if (l.getTipo() == Ladrillo.TIPO_HORMIGON && a.getTipo() == Arma.TIPO_FIJA) {
                            a.pegar();
                        } else {
                            a.eliminar();
                        }
                        if (a.getTipo() == Arma.TIPO_METRALLA) {
                            // The metralla explodes at its starting height, not at its current
                            // tip.
                            anadirExplosion(new Explosion(mVista, Explosion.TIPO_METRALLA_TOP, a.getX(), a.getIniY()));
                        }
                    }
                }
            }
            /*Comprobamos si alguna bola toca el arma*/
            for (int i = listaBolas.size() - 1; i >= 0; i--) {
                // Indexed from the end so the two children that romperBola adds can be inserted
                // into listaBolas while this loop runs.
                Bola b = listaBolas.get(i);
                //Comprobamos que ninguno de los 2 elementos esté a punto de finalizar
                if (!b.getFinalizar() && !a.getFinalizar()) {
                    if (Utils.colision(b.obtenerCajaHorizontal(0, 0), cajaBola) || Utils.colision(b.obtenerCajaVertical(0, 0), cajaBola)) {
                        a.eliminar();
                        romperBola(b);
                    }
                }
            }
            /*Comprobamos si el arma toca algun objeto*/
            for (Objeto o : listaObjetos) {
                //Los objetos de tipo 1 no se pueden destruir; ninguno de los dos debe estar a punto de finalizar
                if (!o.getFinalizar() && !a.getFinalizar() && o.getTipo() != 1) {
                    // Type 1 objects are excluded by the condition above, so the else branch here
                    // only covers types below 1.
                    if (Utils.colision(o.obtenerCaja(), cajaBola)) {
                        a.eliminar();
                        o.eliminar();
                        if (o.getTipo() > 1) {
                            anadirPremio(new Premio(mVista, this, o.getTipo(), o.getX(), o.getY()));
                        } else {
                            o.accion();
                        }
                        FX.play(FX.CHOCAR);
                    }
                }
            }
            /*COlisiones entre el arma y los bichos*/
            for (Bicho b : listaBichos) {
                //Comprobamos que no estén a punto de finalizar
                if (!b.getFinalizar() && !a.getFinalizar()) {
                    // The creature is marked as finished and replaced by an explosion at its
                    // position.
                    if (Utils.colision(b.obtenerCaja(), cajaBola)) {
                        a.eliminar();
                        b.eliminar();
                        anadirExplosion(new Explosion(mVista, Explosion.TIPO_EXPLOSION_BICHO, b.getX(), b.getY()));
                        // Type 9 creatures are worth 50,000 points and leave a prize. Going
                        // through puntuar, this can award an extra life, as in 10,000 + 50,000 =
                        // 60,000, which crosses 20,000.
                        if (b.getTipo() == 9) {
                            puntuar(50000);
                            anadirPremio(new Premio(mVista, this, b.getX(), b.getY()));
                        }
                        FX.play(FX.LADRILLO);
                    }
                }
            }
        }
    }

    /**
     * The new item goes before the first item with a strictly greater depth, so a list in
     * ascending depth stays sorted and equal depths keep their arrival order. With depths 0.1 and
     * 0.3, an item at 0.2 goes to position 1; at 0.5 it goes to the end.
     */
    public void anadirPremio(Premio p) {
        int pos = -1;
        int i = 0;

        for (Premio pTMP : listaPremios) {
            if (p.getProfundidadZ() < pTMP.getProfundidadZ() && pos == -1) {
                pos = i;
            }
            i++;
        }
        if (pos == -1) pos = i;
        listaPremios.add(pos, p);
    }

    /**
     * Same ordered insertion as anadirPremio, applied to weapons. cuantasArmas counts this list.
     */
    public void anadirArma(Arma a) {
        int pos = -1;
        int i = 0;

        for (Arma aTMP : listaArmas) {
            if (a.getProfundidadZ() < aTMP.getProfundidadZ() && pos == -1) {
                pos = i;
            }
            i++;
        }
        if (pos == -1) pos = i;
        listaArmas.add(pos, a);
    }

    /**
     * Same ordered insertion as anadirPremio. The drop methods and the load code that builds
     * Objetos go through here.
     */
    public void anadirObjeto(Objeto o) {
        int pos = -1;
        int i = 0;

        for (Objeto oTMP : listaObjetos) {
            if (o.getProfundidadZ() < oTMP.getProfundidadZ() && pos == -1) {
                pos = i;
            }
            i++;
        }
        if (pos == -1) pos = i;
        listaObjetos.add(pos, o);
    }

    /**
     * Same ordered insertion as anadirPremio. anadirBicho() picks a random creature type and sends
     * it through this method.
     */
    public void anadirBicho(Bicho b) {
        int pos = -1;
        int i = 0;

        for (Bicho bTMP : listaBichos) {
            if (b.getProfundidadZ() < bTMP.getProfundidadZ() && pos == -1) {
                pos = i;
            }
            i++;
        }
        if (pos == -1) pos = i;
        listaBichos.add(pos, b);
    }

    /**
     * Same ordered insertion as anadirPremio, so explosions are drawn in depth order.
     */
    public void anadirExplosion(Explosion e) {
        int pos = -1;
        int i = 0;

        for (Explosion eTMP : listaExplosiones) {
            if (e.getProfundidadZ() < eTMP.getProfundidadZ() && pos == -1) {
                pos = i;
            }
            i++;
        }
        if (pos == -1) {
            pos = i;
        }
        listaExplosiones.add(pos, e);
    }

    /**
     * Same ordered insertion as anadirPremio. crearNuevasBolas adds every child ball through this
     * method.
     */
    public void anadirBola(Bola b) {
        int pos = -1;
        int i = 0;

        for (Bola bTMP : listaBolas) {
            if (b.getProfundidadZ() < bTMP.getProfundidadZ() && pos == -1) {
                pos = i;
            }
            i++;
        }
        if (pos == -1) {
            pos = i;
        }
        listaBolas.add(pos, b);
    }

    /**
     * Splits the ball, shows an explosion, may drop a prize or objects, marks the ball finished
     * and scores it. Smaller types score more: type 1 gives 50 points and type 4 gives 200.
     */
    public void romperBola(Bola bola) {
        crearNuevasBolas(bola);

        anadirExplosion(new Explosion(mVista, bola.getTipo(), bola.getColor(), (int) bola.getX(), (int) bola.getY()));

        // Only the smallest ball, type 4, can drop a type 1 prize. It does so when the random
        // value is below 34, and it leaves no objects.
        if (bola.getTipo() == 4 && Utils.obtenerNumeroRandom() < 34) {
            anadirPremio(new Premio(mVista, this, 1, (int) bola.getX(), (int) bola.getY()));
        }

        // Marked as finished only after crearNuevasBolas and the explosion have read its position
        // and size.
        bola.eliminar();

        //Ponemos objetos para recoger
        if (bola.getTipo() != 4) ponerObjetos((int) bola.getX(), ((int) bola.getY() + bola.getTamY() / 2));

        //Incrementamos puntuación
        switch (bola.getTipo()) {
            case 1:
                puntuar(50);
                break;
            case 2:
                puntuar(100);
                break;
            case 3:
                puntuar(150);
                break;
            case 4:
                puntuar(200);
                break;
        }
    }

    /**
     * The children are one type smaller, with opposite horizontal directions -1 and 1, and a
     * vertical speed of vely / 5 + 1.5. A vely of -5 gives 0.5 and a vely of 10 gives 3.5. Type 4
     * and any other type make no children.
     */
    private void crearNuevasBolas(Bola bola) {
        double dvely = bola.getVely() / 5.0 + 1.5;

        switch (bola.getTipo()) {
            case 1:
                // The left child sits 24 units left of the parent's centre and the right child
                // sits at the centre; types 2 and 3 use offsets of 12 and 5.
                Bola b1 = new Bola(mVista, this, 2, bola.getColor(), (bola.getX() + bola.getTamX() / 2) - 24, bola.getY() + (bola.getTamY() / 3), -1, dvely);
                Bola b2 = new Bola(mVista, this, 2, bola.getColor(), bola.getX() + bola.getTamX() / 2, bola.getY() + (bola.getTamY() / 3), 1, dvely);
                int cont = 0;
                // Children of a type 1 ball are nudged out of bricks one unit per step for up to
                // 30 steps. The left child moves right and the right child moves left, and after
                // 30 steps it keeps its position even if it still overlaps.
                while (Utils.choqueLadrillos(b1.obtenerCaja(), listaLadrillos) && cont < 30) {
                    b1.setX(b1.getX() + 1);
                    cont++;
                }
                cont = 0;
                while (Utils.choqueLadrillos(b2.obtenerCaja(), listaLadrillos) && cont < 30) {
                    b2.setX(b2.getX() - 1);
                    cont++;
                }
                anadirBola(b1);
                anadirBola(b2);
                break;
            case 2:
                anadirBola(new Bola(mVista, this, 3, bola.getColor(), (bola.getX() + bola.getTamX() / 2) - 12, bola.getY() + (bola.getTamY() / 3), -1, dvely));
                anadirBola(new Bola(mVista, this, 3, bola.getColor(), bola.getX() + bola.getTamX() / 2, bola.getY() + (bola.getTamY() / 3), 1, dvely));
                break;
            case 3:
                anadirBola(new Bola(mVista, this, 4, bola.getColor(), (bola.getX() + bola.getTamX() / 2) - 5, bola.getY() + (bola.getTamY() / 2), -1, dvely));
                anadirBola(new Bola(mVista, this, 4, bola.getColor(), bola.getX() + bola.getTamX() / 2, bola.getY() + (bola.getTamY() / 2), 1, dvely));
                break;
            default:
                break;
        }
    }

    /**
     * Each else-if draws a new random number, so the branches are not ranges of one value. A tipo
     * 1 number 8 comes from a roll below 3, tipo 3 from a second roll below 6, tipo 2 from a third
     * roll below 16, and other tipo 1 items from a fourth roll below 34.
     */
    private void ponerObjetos(int x, int y) {
        int tipo = 0;
        int cual = 0;
        if (Utils.obtenerNumeroRandom() < 3) {
            tipo = 1;
            cual = 8;
        } else if (Utils.obtenerNumeroRandom() < 6) {
            tipo = 3;
            // The number from 1 to 11 comes from a Random seeded with a value from
            // Utils.obtenerNumeroRandom.
            cual = new Random(Utils.obtenerNumeroRandom()).nextInt(11) + 1;
        } else if (Utils.obtenerNumeroRandom() < 16) {
            tipo = 2;
            cual = new Random(System.currentTimeMillis()).nextInt(23) + 1;
        } else if (Utils.obtenerNumeroRandom() < 34) {
            tipo = 1;
            int miNum = new Random(System.currentTimeMillis()).nextInt(7) + 1;
            boolean contieneNoAmetralladora = false;
            for (int faseSinAmetralladora : listaNoAmetralladoras) {
                if (faseSinAmetralladora == fase) {
                    contieneNoAmetralladora = true;
                }
            }
            //En las fases de la lista, el número que salga no puede ser la ametralladora (num 2)
            while (contieneNoAmetralladora && miNum == 2) {
                miNum = new Random(System.currentTimeMillis()).nextInt(7) + 1;
            }
            cual = miNum;
        }

        // tipo 2 items ignore the ball's position and appear at the horizontal centre, one sixth
        // below the top. With a pantY of 240, y is 240 - 40 = 200.
        if (tipo > 0) {
            if (tipo == 2) {
                x = Utils.pantX / 2;
                y = Utils.pantY - Utils.pantY / 6;
            }
            anadirObjeto(new Objeto(tipo, cual, x, y, mVista, this));
        }
    }

    /**
     * Works like ponerObjetos but with only three rolls; the third threshold is 14 instead of 16,
     * and tipo 2 items stay at the brick's position.
     */
    private void ponerObjetosLadrillo(int x, int y) {
        int tipo = 0;
        int cual = 0;

        if (Utils.obtenerNumeroRandom() < 3) {
            tipo = 1;
            cual = 8;
        } else if (Utils.obtenerNumeroRandom() < 6) {
            tipo = 3;
            cual = new Random(Utils.obtenerNumeroRandom()).nextInt(11) + 1;
        } else if (Utils.obtenerNumeroRandom() < 14) {
            tipo = 2;
            cual = new Random(Utils.obtenerNumeroRandom()).nextInt(23) + 1;
        }

        if (tipo > 0) anadirObjeto(new Objeto(tipo, cual, x, y, mVista, this));
    }

    /**
     * Each list is walked from the end, so remove(i) only shifts elements that were already
     * checked. Escaleras are not purged here.
     */
    private void eliminarElementosListas() {
        int i;

        //Bolas
        for (i = listaBolas.size() - 1; i >= 0; i--) {
            if (listaBolas.get(i).getFinalizar()) {
                listaBolas.remove(i);
            }
        }
        //Objetos
        for (i = listaObjetos.size() - 1; i >= 0; i--) {
            if (listaObjetos.get(i).getFinalizar()) {
                listaObjetos.remove(i);
            }
        }
        //Premios
        for (i = listaPremios.size() - 1; i >= 0; i--) {
            if (listaPremios.get(i).getFinalizar()) {
                listaPremios.remove(i);
            }
        }
        //Explosiones
        for (i = listaExplosiones.size() - 1; i >= 0; i--) {
            if (listaExplosiones.get(i).getFinalizar()) {
                listaExplosiones.remove(i);
            }
        }
        //Vidas
        for (i = listaVidas.size() - 1; i >= 0; i--) {
            if (listaVidas.get(i).getFinalizar()) {
                listaVidas.remove(i);
            }
        }
        //Armas
        for (i = listaArmas.size() - 1; i >= 0; i--) {
            if (listaArmas.get(i).getFinalizar()) {
                listaArmas.remove(i);
            }
        }
        //Ladrillos
        for (i = listaLadrillos.size() - 1; i >= 0; i--) {
            if (listaLadrillos.get(i).getFinalizar()) {
                listaLadrillos.remove(i);
            }
        }
        //Bichos
        for (i = listaBichos.size() - 1; i >= 0; i--) {
            if (listaBichos.get(i).getFinalizar()) {
                listaBichos.remove(i);
            }
        }
    }

    /**
     * Splits every ball except the smallest type, with explosions and object drops like romperBola
     * but with no score and no type 4 prize. When nothing is split, esperarTnt goes back to 0,
     * which ends the repeats that ejecutar drives.
     */
    private void tnt() {
        boolean habiaBola = false;
        for (int i = listaBolas.size() - 1; i >= 0; i--) {
            Bola b = listaBolas.get(i);
            if (b.getTipo() != 4) {
                crearNuevasBolas(b);
                b.eliminar();
                anadirExplosion(new Explosion(mVista, b.getTipo(), b.getColor(), (int) b.getX(), (int) b.getY()));
                ponerObjetos((int) b.getX(), ((int) b.getY() + b.getTamY() / 2));
                habiaBola = true;
            }
        }
        if (!habiaBola) {
            esperarTnt = 0;
        }
    }

    /**
     * Writes Julito with the stage, time, lives, score and user, then each ball, object and brick
     * under its index, then the three counts, and marks the save as present last. Weapons,
     * creatures, prizes, explosions and lives are not written.
     */
    public void guardarPartida() {

        guardando = true;
        Partidas guardar = new Partidas(c);

        guardar.guardarJulito(julito, fase, tiempo, vidas, puntuacion, usuario);

        for (int i = 0; i < listaBolas.size(); i++) {
            guardar.guardarBola(listaBolas.get(i), i);
        }

        for (int j = 0; j < listaObjetos.size(); j++) {
            guardar.guardarObjeto(listaObjetos.get(j), j);
        }

        for (int k = 0; k < listaLadrillos.size(); k++) {
            guardar.guardarLadrillo(listaLadrillos.get(k), k);
        }

        // cargarPartida reads these counts back as numBolas, numLadrillos and numObjetos and
        // rebuilds exactly that many entries of each kind.
        guardar.guardarNumBolas(listaBolas.size());
        guardar.guardarNumLadrillos(listaLadrillos.size());
        guardar.guardarNumObjetos(listaObjetos.size());

        guardar.ponerGuardada(true);
    }

    private void cargarPartida() {

        // A restored game starts paused and waits for a PAUSE press.
        paused = 1;
        Partidas cargar = new Partidas(c);
        SharedPreferences prefs = cargar.getPrefs();

        // Missing keys default to 1, except the three counts, which default to 0 and leave their
        // list empty.
        fase = prefs.getInt("fase", 1);
        usuario = prefs.getInt("usuario", 1);
        // The stage is loaded first, and the saved values below then replace what it set up.
        // julito is used right after this, so the stage load must have set it.
        Utils.cargarDatos(fase, mVista, this);
        // Clearing contReady skips the READY sequence for a restored game.
        contReady = 0;
        julito.setX(prefs.getInt("tipoX", 1));
        julito.setY(prefs.getInt("tipoY", 1));
        julito.setTipoArma(prefs.getInt("tipoArma", 1));

        puntuacion = prefs.getInt("puntuacion", 1);
        tiempo = prefs.getInt("tiempo", 1);
        vidas = prefs.getInt("vidas", 1);

        int j;

        // Lists are filled with plain add rather than the ordered anadir methods, so the saved
        // order is kept as written.
        listaBolas = new ArrayList<>();
        int numeroB = prefs.getInt("numBolas", 0);
        for (j = 0; j < numeroB; j++) {
            listaBolas.add(new Bola(mVista, this, prefs.getInt("bolaTipo" + j, 1), prefs.getInt("bolaColor" + j, 1)
                    , prefs.getFloat("bolaX" + j, 1.0f), prefs.getFloat("bolaY" + j, 1.0f)
                    , prefs.getFloat("bolaVelX" + j, 1.0f), prefs.getFloat("bolaVelY" + j, 1.0f)));
        }

        listaObjetos = new ArrayList<>();
        int numeroO = prefs.getInt("numObjetos", 0);
        for (j = 0; j < numeroO; j++) {
            listaObjetos.add(new Objeto(prefs.getInt("objetoTipo" + j, 1), prefs.getInt("objetoPosi" + j, 1), prefs.getInt("objetoX" + j, 1)
                    , prefs.getInt("objetoY" + j, 1), mVista, this));
        }

        listaLadrillos = new ArrayList<>();
        int numeroL = prefs.getInt("numLadrillos", 0);
        for (j = 0; j < numeroL; j++) {
            // Hormigon bricks are saved with a size instead of a colour, so they use a different
            // constructor.
            if (prefs.getInt("ladrilloTipo" + j, 1) != Ladrillo.TIPO_HORMIGON) {
                listaLadrillos.add(new Ladrillo(prefs.getInt("ladrilloTipo" + j, 1), prefs.getInt("ladrilloColor" + j, 1), prefs.getInt("ladrilloX" + j, 1)
                        , prefs.getInt("ladrilloY" + j, 1), mVista, prefs.getInt("ladrilloRebota" + j, 1)));
            } else {
                listaLadrillos.add(new Ladrillo(prefs.getInt("ladrilloTipo" + j, 1), prefs.getInt("ladrilloX" + j, 1)
                        , prefs.getInt("ladrilloY" + j, 1), prefs.getInt("ladrilloTamX" + j, 1), prefs.getInt("ladrilloTamY" + j, 1)
                        , prefs.getInt("ladrilloRebota" + j, 1)));
            }
        }

        //Cuando cargamos la partida. La desactivamos
        // The save is marked as used, so it is not offered for loading again.
        cargar.ponerGuardada(false);
    }

    /**
     * The count still includes weapons that are marked finished until the end of the current
     * update.
     */
    public int cuantasArmas() {
        return listaArmas.size();
    }

    public Julito getJulito() {
        return julito;
    }

    public void setJulito(Julito j) {
        julito = j;
    }

    /**
     * Setting 1 freezes the balls until the counter passes 115 in ejecutar.
     */
    public void setRelojDetenido(int r) {
        relojDetenido = r;
    }

    /**
     * Setting 1 makes tnt run after about 15 frames, and it keeps repeating while balls other than
     * type 4 remain.
     */
    public void setEsperarTnt(int b) {
        esperarTnt = b;
    }

    public void setListaBolas(List<Bola> lista) {
        listaBolas = lista;
    }

    public void setListaLadrillos(List<Ladrillo> lista) {
        listaLadrillos = lista;
    }

    public void setFondo(Objeto3D o) {
        fondo = o;
    }

    /**
     * Reloads the current fase through Utils.cargarDatos; the score and lives are left as they
     * are.
     */
    public void reiniciarPantalla() {
        Utils.cargarDatos(fase, mVista, this);
    }

    /**
     * Both stage-change methods change fase by one and reload through Utils.cargarDatos without
     * other checks in this class.
     */
    public void subirPantalla() {
        fase++;
        Utils.cargarDatos(fase, mVista, this);
    }

    public void bajarPantalla() {
        fase--;
        Utils.cargarDatos(fase, mVista, this);
    }

    /**
     * An extra life is awarded when the points move the score past a threshold. At 19,950 plus
     * 100, posBonus goes from 0 to 1 and a life is added. Crossing two thresholds in one call
     * still gives one life, as with 10,000 plus 70,000.
     */
    public void puntuar(int puntos) {
        if (posBonus(puntuacion) != posBonus(puntuacion + puntos)) {
            aumentarVida();
        }
        puntuacion += puntos;
    }

    /**
     * Counts the thresholds that are at or below the score: 74,999 gives 1 and 75,000 gives 2.
     */
    private int posBonus(int puntos) {
        int i = 0;
        while (bonus[i] <= puntos) {
            i++;
        }
        return i;
    }

    /**
     * The life is always counted, but the floating Vida animation above Julito is only added
     * during active play.
     */
    public void aumentarVida() {
        //Cuando se gana una vida
        vidas = vidas + 1;
        FX.play(FX.VIDA);

        if (accion()) {
            listaVidas.add(new Vida(usuario, julito.getX(), julito.getY() + julito.getTamY(), mVista));
        }
    }

    /**
     * With vidas at 1, it becomes 0 and the method returns true. With vidas at 0, nothing changes
     * and it returns false, which is what sends gestionarMuerte to game over.
     */
    public boolean quitarVida() {
        boolean quitada = true;
        //Se quita una vida si es posible
        if (vidas > 0) {
            vidas = vidas - 1;
        } else {
            quitada = false;
        }
        return quitada;
    }

    /**
     * Gameplay (input, movement, collisions, clock) runs only while Julito is not dead and none of
     * the ready, time-over, celebration or game-over sequences is counting.
     */
    private boolean accion() {
        return (julito.getEstado() != Julito.ESTADO_MUERTO && contReady == 0 && contTimeOver == 0 && contCelebrar == 0 && contGameover == 0);
    }

    public List<Ladrillo> getListaLadrillos() {
        return listaLadrillos;
    }

    public void setListaArmas(List<Arma> lista) {
        listaArmas = lista;
    }

    public List<Arma> getListaArmas() {
        return listaArmas;
    }

    public void setListaBichos(List<Bicho> lista) {
        listaBichos = lista;
    }

    public void setListaObjetos(List<Objeto> lista) {
        listaObjetos = lista;
    }

    public void setListaEscaleras(List<Escalera> lista) {
        listaEscaleras = lista;
    }

    public void setListaExplosiones(List<Explosion> lista) {
        listaExplosiones = lista;
    }

    public void setListaPremios(List<Premio> lista) {
        listaPremios = lista;
    }

    public void setListaVidas(List<Vida> lista) {
        listaVidas = lista;
    }

    public List<Escalera> getListaEscaleras() {
        return listaEscaleras;
    }

    public List<Explosion> getListaExplosiones() {
        return listaExplosiones;
    }

    public List<Bola> getListaBolas() {
        return listaBolas;
    }

    public void setContador_bichos(long x) {
        contador_bichos = x;
    }

    public void setTiempo(int x) {
        tiempo = x;
    }

    public int getPuntuacion() {
        return puntuacion;
    }

    public int getVidas() {
        return vidas;
    }

    public void setContReady(int x) {
        contReady = x;
    }

    public int getContReady() {
        return contReady;
    }

    public int getContTimeOver() {
        return contTimeOver;
    }

    public void setContTimeOver(int n) {
        contTimeOver = n;
    }

    /**
     * Returns the static array itself, not a copy, so changes made through it change the
     * thresholds puntuar and the celebration panel use.
     */
    public static int[] getBonus() {
        return bonus;
    }

    public int getFase() {
        return fase;
    }

    public int getRelojDetenido() {
        return relojDetenido;
    }

    /**
     * Empties the ball list directly rather than marking balls finished, so no explosions, drops
     * or points come from it.
     */
    public void borrarBolas() {
        for (int i = listaBolas.size() - 1; i >= 0; i--) {
            listaBolas.remove(i);
        }
        // At 100, the next unpaused frame raises it to 101, which is already past 50, so the
        // celebration starts without the usual 50-frame wait.
        contPasarPantalla = 100;
    }

    public void setContGameover(int n) {
        contGameover = n;
    }

    public int getContGameover() {
        return contGameover;
    }

    public int getContBolaDespacio() {
        return contBolaDespacio;
    }

    public void setContBolaDespacio(int n) {
        contBolaDespacio = n;
    }

    public int getUsuario() {
        return usuario;
    }

    /**
     * Stays true after the first guardarPartida call, because nothing here clears it.
     */
    public boolean getGuardando() {
        return guardando;
    }

    public void setPaused(int n) {
        paused = n;
    }

    public void setFase(int n) {
        fase = n;
    }

    public void setPuntuacion(int n) {
        puntuacion = n;
    }

    public void setUsuario(int n) {
        usuario = n;
    }

    public void setVidas(int n) {
        vidas = n;
    }

    /**
     * Only stored here; ejecutar does not read it.
     */
    public void setPoniendoPublicidad(boolean p) {
        poniendoPublicidad = p;
    }

    public boolean getPoniendoPublicidad() {
        return poniendoPublicidad;
    }


}
