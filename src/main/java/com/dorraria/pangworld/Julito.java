/*
 * Models the player character: each game tick the owner calls actualizar to advance timers, apply
 * gravity and run the state machine, then dibujar to render the matching sprite frame. Requested
 * state changes go through setEstado, which accepts only certain transitions and fires weapons
 * through the shared Loop. actualizar itself moves between climbing and shooting sub-states as
 * their timers or ladder contacts end. Collision boxes built from x, y and the sprite size are
 * checked against the Loop's brick and ladder lists. y grows upward, so falling lowers y, and y
 * below zero ends the death sequence.
 */
package com.dorraria.pangworld;

import android.content.Context;

import com.dorraria.pangworld.elementos.Arma;
import com.dorraria.pangworld.elementos.Escalera;
import com.dorraria.pangworld.elementos.Explosion;
import com.dorraria.pangworld.gestores.FX;

public class Julito {

    // Atributos
    private Opengl_Vista mVista;
    private Loop loop;
    private int x, y;
    /**
     * Velocity used only by the death animation: impulsoX is set by setEstado(ESTADO_MUERTO), and
     * impulsoY starts at 8 and drops by 1 per tick like gravity.
     */
    private double impulsoX, impulsoY;
    private Objeto3D grafico;
    private Objeto3D graficoimpotente;
    private Objeto3D graficoEscudo;
    private int tipoArma;
    private int tamX;
    private int tamY, tamYm;
    /**
     * Tick counter that advances frame every vel_ani + 1 updates; with vel_ani fixed at 2 the
     * frame changes every 3 ticks.
     */
    private int anim;
    /**
     * Shield and disabled-weapon timers: 0 means off; once set above 0 from outside, they count up
     * each tick until actualizarContadores resets them.
     */
    private int esperar_escudo, esperar_impotente;
    private int frame;
    private int frame_ini, frame_fin;
    private int estado;
    private int esperarDisparo;
    /**
     * Counts bounces in the death animation so the upward kick below y = 48 happens once.
     */
    private int rebotes;
    /**
     * Ticks spent crouched at the top or bottom of a ladder before the transition finishes.
     */
    private int contAgachado;
    private int contTocado;
    private int contInmune;
    private int vel_ani;
    /**
     * Current fall speed in pixels per tick; it grows 3, 5, 7 and is capped at 7.
     */
    private int velocidad_caida;
    /**
     * True while in free fall; it blocks ladder, celebrate and climb transitions in setEstado and
     * makes caer ignore ladder tops.
     */
    private boolean cayendo;
    private final int ESPERA_DISPARO = 6;
    private final int VELX = 5;
    private final int VEL_CAIDA = 3;
    private final int VEL_ESCALERAS = 3;
    public final static int ESTADO_REPOSO = 0;
    public final static int ESTADO_ANDANDO_LEFT = 1;
    public final static int ESTADO_ANDANDO_RIGHT = 2;
    public final static int ESTADO_DISPARANDO = 3;
    public final static int ESTADO_ESCALANDO_REPOSO = 4;
    public final static int ESTADO_ESCALANDO_UP = 5;
    public final static int ESTADO_ESCALANDO_DOWN = 6;
    public final static int ESTADO_ESCALANDO_DISPARANDO = 7;
    public final static int ESTADO_ESCALANDO_SUBIENDO = 8;
    public final static int ESTADO_ESCALANDO_BAJANDO = 9;
    public final static int ESTADO_MUERTO = 10;
    public final static int ESTADO_CELEBRANDO = 11;

    public Julito(Opengl_Vista vista, Loop loop, int x, int y, int tipoW) {
        this.loop = loop;
        mVista = vista;
        Context context = mVista.getContext();

        contTocado = 0;
        cayendo = false;
        contInmune = 0;

        // Sprites are looked up by name, joining a prefix with the user value from Loop, so each
        // user value needs matching julito and julitoimp drawables.
        int imagen = mVista.getResources().getIdentifier("julito"
                + this.loop.getUsuario(), "drawable", mVista.getContext()
                .getPackageName());

        grafico = Utils.crearObjeto3D(mVista.getContext(), imagen, 16,
                Utils.Z_JULITO);

        imagen = mVista.getResources().getIdentifier(
                "julitoimp" + this.loop.getUsuario(),
                "drawable",
                mVista.getContext().getPackageName());

        graficoimpotente = Utils.crearObjeto3D(mVista.getContext(),
                imagen, 16, Utils.Z_JULITO);

        graficoEscudo = Utils.crearObjeto3D(context,
                R.drawable.escudo, 2, Utils.Z_ESCUDO);

        this.x = x;
        rebotes = 0;
        impulsoX = 0;
        impulsoY = 8;
        tipoArma = tipoW;
        esperarDisparo = 0;
        // Collision boxes are derived from the sprite size; tamYm is the half height used by the
        // lower-body boxes.
        tamX = grafico.getTamX();
        tamY = grafico.getTamY();
        tamYm = tamY / 2;
        this.y = y;

        anim = 0;
        frame = 1;
        estado = ESTADO_REPOSO;
        esperar_escudo = 0;
        esperar_impotente = 0;
        contAgachado = 0;
        velocidad_caida = VEL_CAIDA;
    }

    /**
     * Each timer runs only after something sets it above 0; starting from 1, contInmune lasts 75
     * ticks, esperar_impotente 100 and esperar_escudo 750 before returning to 0.
     */
    private void actualizarContadores() {
        if (contInmune > 0)
            contInmune++;
        if (contInmune > 75)
            contInmune = 0;
        if (esperar_impotente > 0)
            esperar_impotente++;
        if (esperar_impotente > 100)
            esperar_impotente=0;
        if (esperar_escudo > 0)
            esperar_escudo++;
        if (esperar_escudo > 750)
            esperar_escudo=0;
    }

    /**
     * One game tick: timers and gravity first (skipped once dead), then per-state frames and
     * movement, then the animation frame step.
     */
    public void actualizar() {

        vel_ani = 2;

        if (estado != ESTADO_MUERTO) {
            actualizarContadores();
            caer();
        }

        switch (estado) {
            // Death sequence: music stops on the first tick and the body stays still for 35 ticks.
            // It then flies sideways with impulsoX while impulsoY falls by 1 each tick, and the
            // Loop is told once y drops below 0.
            case ESTADO_MUERTO:
                contTocado++;
                if (contTocado == 1)
                    FX.pararMusica();
                if (contTocado > 35) {
                    if (impulsoX < 0) {
                        frame_ini = 15;
                        frame_fin = 15;
                    } else {
                        frame_ini = 14;
                        frame_fin = 14;
                    }
                }
                if (contTocado > 35) {
                    // x is an int, so the compound add truncates: from x = 100, +2.7 gives 102 and
                    // -2.7 gives 97.
                    x += impulsoX;
                    y += impulsoY;
                    impulsoY -= 1.;
                }
                // The first time y is below 48, vertical speed is reset to 6, giving one bounce
                // before the body leaves the screen.
                if (y < 48) {
                    if (rebotes == 0) {
                        impulsoY = 6;
                        rebotes++;
                    }
                }
                if (y < 0) {
                    contTocado = 0;
                    loop.gestionarMuerte();
                }
                break;

            case ESTADO_REPOSO:
                frame_ini = 10;
                frame_fin = 10;
                break;

            case ESTADO_CELEBRANDO:
                frame_ini = 13;
                frame_fin = 13;
                break;

            // The shot pose lasts 7 ticks because the counter must exceed ESPERA_DISPARO (6). The
            // state is assigned directly here since setEstado refuses to leave ESTADO_DISPARANDO
            // for rest.
            case ESTADO_DISPARANDO:
            case ESTADO_ESCALANDO_DISPARANDO:
                frame_ini = 9;
                frame_fin = 11;
                esperarDisparo++;
                if (esperarDisparo > ESPERA_DISPARO) {
                    if (estado == ESTADO_DISPARANDO)
                        estado = ESTADO_REPOSO;
                    else
                        estado = ESTADO_ESCALANDO_REPOSO;
                    esperarDisparo = 0;
                }
                break;

            // The move is cancelled when the lower-body box shifted 5 pixels left overlaps a
            // brick, so walls stop the player without pushing back.
            case ESTADO_ANDANDO_LEFT:
                frame_ini = 3;
                frame_fin = 5;
                if (!Utils.choqueLadrillos(obtenerCajaIzquierda(), loop.getListaLadrillos())) {
                    x -= VELX;
                }
                break;

            case ESTADO_ANDANDO_RIGHT:
                frame_ini = 6;
                frame_fin = 8;
                if (!Utils.choqueLadrillos(obtenerCajaDerecha(), loop.getListaLadrillos())) {
                    x += VELX;
                }
                break;

            case ESTADO_ESCALANDO_REPOSO:
                frame_ini = 10;
                frame_fin = 10;
                break;

            // Climbs 3 pixels per tick; when the upper two thirds of the body no longer touch any
            // ladder, the top is reached and the climb-off crouch starts.
            case ESTADO_ESCALANDO_UP:
                frame_ini = 9;
                frame_fin = 11;
                y += VEL_ESCALERAS;
                if (!Utils.choqueEscaleras(obtenerCajaArriba(), loop.getListaEscaleras()))
                    setEstado(ESTADO_ESCALANDO_SUBIENDO);
                break;

            // After 6 crouched ticks the player is raised pixel by pixel until the lower half
            // clears both ladders and bricks, leaving them standing on top, then set to rest.
            case ESTADO_ESCALANDO_SUBIENDO:
                frame_ini = 12;
                frame_fin = 12;
                contAgachado++;
                if (contAgachado > 5) {
                    setEstado(ESTADO_ESCALANDO_DOWN);
                    contAgachado = 0;
                    while (Utils.choqueEscaleras(obtenerCajaMedia(), loop.getListaEscaleras())
                            || Utils.choqueLadrillos(obtenerCajaMedia(), loop.getListaLadrillos()))
                        y++;
                    setEstado(ESTADO_REPOSO);
                }
                break;

            // Stepping onto a ladder from above drops the player 15 pixels on the first tick and 5
            // more when the crouch ends, 20 in all, before normal descent.
            case ESTADO_ESCALANDO_BAJANDO:
                frame_ini = 12;
                frame_fin = 12;
                contAgachado++;
                if (contAgachado == 1) y -= 15;
                if (contAgachado > 5) {
                    setEstado(ESTADO_ESCALANDO_DOWN);
                    y -= 5;
                    contAgachado = 0;
                }
                break;

            // Descends 3 pixels per tick. When the box 3 pixels lower hits a brick, the player
            // rests and is lowered until the box reaching 1 pixel below the feet touches that
            // brick.
            case ESTADO_ESCALANDO_DOWN:
                // Como no hay frames específicos, el mismo que el de subir
                frame_ini = 9;
                frame_fin = 11;
                y -= VEL_ESCALERAS;
                if (Utils.choqueLadrillos(obtenerCajaAbajo(), loop.getListaLadrillos())) {
                    setEstado(ESTADO_REPOSO);
                    while (!Utils.choqueLadrillos(
                            obtenerCajaAprox(), loop.getListaLadrillos()))
                        y--;
                }
                break;
        }

        // En el estado MUERTO julito ya no se anima
        if (estado != ESTADO_MUERTO) {
            anim++;
            if (anim > vel_ani) {
                anim = 0;
                frame++;
            }
        }

        // A new state's frame range takes effect at once: a frame outside frame_ini..frame_fin
        // jumps to frame_ini, and past frame_fin it wraps, e.g. walking right cycles 6, 7, 8, 6.
        if (frame > frame_fin || frame < frame_ini)
            frame = frame_ini;
    }


    /**
     * Sets state and falling flag directly, past setEstado's checks; with cayendo true, caer no
     * longer treats ladder tops as ground, so the player falls through them.
     */
    public void tirarSuelo() {
        estado = ESTADO_REPOSO;
        cayendo = true;

    }

    /**
     * La caida de Julito es gradual hasta una determinada velocidad de caída
     * La velocidad cambia al contacto con de ladrillos y escaleras
     */
    private void caer() {

        // Gravity is off while on a ladder or in the crouch transitions.
        if (!escalando() && !inactivo()) {
            // && binds tighter than ||: bricks always stop the fall, but a ladder top stops it
            // only when not already falling.
            if (Utils.choqueLadrillos(obtenerCajaCaida(),
                    loop.getListaLadrillos()) || Utils.choqueEscaleras(obtenerCajaCaida(),
                    loop.getListaEscaleras())
                    && !cayendo) {
                // Lowers the player one pixel at a time until the feet touch a brick, stopping
                // early on a ladder top unless falling; each step resets the fall speed to 3.
                while (!Utils.choqueLadrillos(obtenerCajaAprox(), loop.getListaLadrillos())) {
                    if (!Utils.choqueEscaleras(obtenerCajaAprox(), loop.getListaEscaleras())
                            || cayendo) {
                        y--;
                        velocidad_caida = VEL_CAIDA; // reinicia la velocidad de caída
                    } else break;
                }
                cayendo = false;
            } else {
                // Free fall accelerates, dropping 3, 5, 7, then 7 pixels on successive ticks.
                cayendo = true;
                y -= velocidad_caida;
                velocidad_caida += 2;
                if (velocidad_caida > 7)
                    velocidad_caida = 7;
            }
        }
    }

    public void dibujar() {

        Objeto3D sprite = grafico;

        // While esperar_impotente runs, the disabled sprite alternates with the normal one every 5
        // ticks. The shield frame switches between 0 and 1 every 3 ticks until tick 649; after 650
        // it is drawn only in frame-0 windows, and tick 650 itself is skipped.
        if (esperar_impotente != 0)
            if ((esperar_impotente / 5) % 2 != 0)
                sprite = graficoimpotente;
        // Al final del escudo solo se dibuja de forma intermitente
        if ((esperar_escudo > 0 && esperar_escudo < 650)
                || (esperar_escudo > 650 && (esperar_escudo / 3) % 2 == 0))
            if ((esperar_escudo / 3) % 2 == 0)
                graficoEscudo.renderizar(x, y - 10, 0);
            else
                graficoEscudo.renderizar(x, y - 10, 1);

        // While contInmune runs, the player is hidden in alternate 3-tick windows, so it flickers.
        if (contInmune == 0 || (contInmune / 3) % 2 == 0)
            sprite.renderizar(x, y - 1, frame);
    }

    /**
     * Snaps x to 4 pixels left of a ladder touched by the lower half or the box below the feet; if
     * several match, the last one in the list wins.
     */
    public void centrarEscalera() {
        for (Escalera e : loop.getListaEscaleras()) {
            // Centra a Julito en la escalera que toca con la caja media o la de abajo
            if (Utils.colision(obtenerCajaMedia(), e.getCaja())
                    || Utils.colision(obtenerCajaMediaAbajo(), e.getCaja())) {
                x = e.getX() - 4;
            }
        }
    }

    /**
     * Once ESTADO_MUERTO is set, every request is ignored; otherwise each case accepts the new
     * state only from certain current states.
     */
    public void setEstado(int newEstado) {

        if (estado != ESTADO_MUERTO) {

            switch (newEstado) {

                case ESTADO_REPOSO:
                    // A running shot is not cut short; actualizar ends it itself.
                    if (estado != ESTADO_DISPARANDO)
                        estado = ESTADO_REPOSO;
                    break;

                case ESTADO_ANDANDO_LEFT:
                    // Walking can start only from rest or the opposite walk, never while shooting
                    // or on a ladder.
                    if (estado == ESTADO_ANDANDO_RIGHT || estado == ESTADO_REPOSO)
                        estado = ESTADO_ANDANDO_LEFT;
                    break;

                case ESTADO_ANDANDO_RIGHT:
                    if (estado == ESTADO_ANDANDO_LEFT || estado == ESTADO_REPOSO)
                        estado = ESTADO_ANDANDO_RIGHT;
                    break;

                case ESTADO_DISPARANDO:
                case ESTADO_ESCALANDO_DISPARANDO:

                    // While disabled, shooting only plays a sound and the state does not change.
                    if (esperar_impotente > 0)
                        FX.play(FX.IMPOTENTE);

                    // A shot is fired only if the Loop holds fewer active weapons than
                    // armasPermitidas allows for the current type.
                    if (esperar_impotente == 0 && loop.cuantasArmas() < armasPermitidas()) {
                        Arma a = new Arma(tipoArma, x + 11, y, mVista);

                        // The metralla spawns from a different point, higher up on the body.
                        if (tipoArma == Arma.TIPO_METRALLA)
                            a = new Arma(tipoArma, x + 9, y + tamY - 10, mVista);

                        // Muzzle flash placed near the top of the body.
                        loop.anadirExplosion(new Explosion(mVista, Explosion.TIPO_DISPARO, x + 7, y + tamY - 2));
                        loop.anadirArma(a);
                        if (a.getTipo() == Arma.TIPO_METRALLA)
                            FX.playLaser();
                        else
                            FX.play(FX.DISPARO);

                        estado = newEstado;
                    }
                    break;

                case ESTADO_ESCALANDO_REPOSO:
                    if (!cayendo && estado != ESTADO_ESCALANDO_DISPARANDO)
                        estado = ESTADO_ESCALANDO_REPOSO;
                    break;

                case ESTADO_ESCALANDO_SUBIENDO:
                    if (!cayendo) estado = newEstado;
                    break;

                case ESTADO_ESCALANDO_UP:
                    // Desde reposo solo sube si hay escalera a la altura de la caja media
                    if (!cayendo && (estado == ESTADO_REPOSO
                            && Utils.choqueEscaleras(obtenerCajaMedia(), loop.getListaEscaleras())
                            || escalando())) {
                        // The condition reads !cayendo && ((at rest with a ladder at the lower
                        // half) || already climbing); centering keeps the climb aligned to the
                        // ladder.
                        estado = newEstado;
                        centrarEscalera();
                    }
                    break;

                case ESTADO_ESCALANDO_DOWN:
                    if (!cayendo) {

                        // Ends the crouched step-on; actualizar calls this after 6 ticks in
                        // ESTADO_ESCALANDO_BAJANDO.
                        if (estado == ESTADO_ESCALANDO_BAJANDO)
                            estado = ESTADO_ESCALANDO_DOWN;

                        // From rest, a ladder below the feet starts the 20-pixel step down instead
                        // of going straight to descent.
                        if (estado == ESTADO_REPOSO && Utils.choqueEscaleras(obtenerCajaMediaAbajo(),
                                loop.getListaEscaleras())) {
                            estado = ESTADO_ESCALANDO_BAJANDO;
                            centrarEscalera();
                        } else {
                            if (escalando())
                                estado = ESTADO_ESCALANDO_DOWN;
                        }
                    }
                    break;

                case ESTADO_MUERTO:
                    estado = ESTADO_MUERTO;
                    // The body is thrown toward the screen centre: right of centre it moves left.
                    if (x > Utils.pantX / 2)
                        impulsoX = -2.7;
                    else
                        impulsoX = 2.7;
                    break;

                case ESTADO_CELEBRANDO:
                    if (!cayendo)
                        estado = ESTADO_CELEBRANDO;
                    break;

            }
        }
    }

    /**
     * Body box inset 8 pixels on each side, full height.
     */
    public Caja obtenerCaja() {
        return new Caja(x + 8, y, x + tamX - 8, y + tamY);
    }

    /**
     * Smaller box, inset 11 pixels horizontally and 9 vertically.
     */
    public Caja obtenerCajaBola() {
        return new Caja(x + 11, y + 9, x + tamX - 11, y + tamY - 9);
    }

    /**
     * Lower half shifted down by the current fall speed, where the feet will be after the next
     * fall step; caer tests it for ground.
     */
    public Caja obtenerCajaCaida() {
        return new Caja(x + 8, y - velocidad_caida, x + tamX - 8, y + tamYm - velocidad_caida);
    }

    public Caja obtenerCajaMedia() {
        // Mitad inferior de Julito
        return new Caja(x + 8, y, x + tamX - 8, y + tamYm);
    }

    /**
     * Touching this box means the feet are within 1 pixel of a surface, so the snapping loops use
     * it as their stop test.
     */
    public Caja obtenerCajaAprox() {
        // Caja para que aproxime mejor cuando está cayendo
        return new Caja(x + 8, y - 1, x + tamX - 8, y + tamYm);
    }

    /**
     * Lowest third of the body.
     */
    public Caja obtenerCajaTercia() {
        return new Caja(x + 8, y, x + tamX - 8, y + tamY / 3);
    }

    /**
     * Strip starting 10 pixels under the feet and spanning half a body height lower, used to find
     * a ladder to step onto from above.
     */
    public Caja obtenerCajaMediaAbajo() {
        return new Caja(x + 8, y - 10, x + tamX - 8, y - 10 - tamYm);
    }


    /**
     * Lower half moved by one walking step, so a wall is found before the move is made.
     */
    public Caja obtenerCajaIzquierda() {
        return new Caja(x + 8 - VELX, y, x - VELX + tamX - 8, y + tamYm);
    }

    public Caja obtenerCajaDerecha() {
        return new Caja(x + 8 + VELX, y, x + VELX + tamX - 8, y + tamYm);
    }

    /**
     * Lower half moved one ladder step down, checked during descent for the floor.
     */
    public Caja obtenerCajaAbajo() {
        return new Caja(x + 8, y - VEL_ESCALERAS, x + tamX - 8,
                y + tamYm - VEL_ESCALERAS);
    }

    /**
     * Upper two thirds of the body; losing ladder contact here means the top of the ladder is
     * reached.
     */
    public Caja obtenerCajaArriba() {
        return new Caja(x + 8, y + tamY / 3, x + tamX - 8, y + tamY);
    }

    /**
     * Full-height box shifted down by the fall speed.
     */
    public Caja obtenerCajaCayendo() {
        return new Caja(x + 8, y - velocidad_caida, x + tamX - 8, y + tamY - velocidad_caida);
    }

    private int armasPermitidas() {
        // Limits how many weapons can be in play at once: the double allows 2, the metralla allows
        // 99, any other type allows 1.
        int retorno = 1;

        if (tipoArma == Arma.TIPO_DOBLE)
            retorno = 2;

        if (tipoArma == Arma.TIPO_METRALLA)
            retorno = 99;

        return retorno;
    }

    /**
     * The two crouch transitions; caer skips gravity during them.
     */
    public boolean inactivo() {
        return (estado == ESTADO_ESCALANDO_SUBIENDO ||
                estado == ESTADO_ESCALANDO_BAJANDO);
    }

    /**
     * Ladder states; crouch transitions are excluded, so they count neither for climbing requests
     * nor for skipping gravity.
     */
    public boolean escalando() {
        return (estado == ESTADO_ESCALANDO_DISPARANDO ||
                estado == ESTADO_ESCALANDO_DOWN ||
                estado == ESTADO_ESCALANDO_REPOSO ||
                estado == ESTADO_ESCALANDO_UP);
    }

    // Getters y setters
    public int getEstado() {
        return estado;
    }

    public int getX() {
        return x;
    }


    public int getY() {
        return y;
    }

    public int getTamX() {
        return tamX;
    }

    public int getTamY() {
        return tamY;
    }

    public void setTipoArma(int tipoArma) {
        this.tipoArma = tipoArma;
    }

    /**
     * Setting 1 starts a shield lasting 750 ticks.
     */
    public void setEsperar_escudo(int esperarEscudo) {
        esperar_escudo = esperarEscudo;
    }

    public int getEsperar_impotente() {
        return esperar_impotente;
    }

    /**
     * Setting 1 disables shooting for 100 ticks.
     */
    public void setEsperar_impotente(int esperarImpotente) {
        esperar_impotente = esperarImpotente;
    }

    public void setX(int posx) {
        x = posx;
    }

    public void setY(int posy) {
        y = posy;
    }

    public int getContTocado() {
        return contTocado;
    }

    public int getContInmune() {
        return contInmune;
    }

    public void setContInmune(int contInmune) {
        this.contInmune = contInmune;
    }

    public int getEsperar_escudo() {
        return esperar_escudo;
    }

    public void setCayendo(boolean b) {
        cayendo = b;
    }

    public int getTipoArma() {
        return tipoArma;
    }

}
