/*
 * A SQLite helper that stores Mastermind games in two tables: Game (palette, solution, settings,
 * status and time) and Proposal (four colors, feedback counts and the owning gameId). saveGame
 * inserts the Game row, finds its generated id by reloading all games and taking the last one,
 * then inserts one Proposal row per proposal slot. Reading runs the other way: getMasterminds
 * walks the Game ids, and getMastermind rebuilds each game through getProposals and getProposal.
 * The readers use fixed column positions that depend on the table layout in onCreate.
 */
package com.telvano.mastermindgame.modele.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.telvano.mastermindgame.modele.mastermind.java.ColorPalette;
import com.telvano.mastermindgame.modele.mastermind.java.GameStatut;
import com.telvano.mastermindgame.modele.mastermind.java.Mastermind;
import com.telvano.mastermindgame.modele.mastermind.java.MastermindProposal;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DataBaseManager extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "mastermind_scores.db";
    /**
     * Moving from version 1 to 2 runs onUpgrade, which empties both tables instead of altering
     * them.
     */
    private static final int DATABASE_VERSION = 2;


    public DataBaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }




    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Proposal (" +
                "proposalId integer primary key autoincrement," +
                "color1 integer not null," +
                "color2 integer not null," +
                "color3 integer not null," +
                "color4 integer not null," +
                "goodPlacement integer not null," +
                "goodColor integer not null," +
                "gameId integer not null)");

        // The readers address columns by position: 0 gameId, 1-4 palette, 5-8 solution, 9
        // redondance, 10 proposalNumber, 11 proposalNumberLimit, 12 statut, 13 day of year, 14
        // year, 15 hour, 16 minute.
        db.execSQL("CREATE TABLE Game (" +
                "gameId integer primary key autoincrement," +
                "color1 integer not null," +
                "color2 integer not null," +
                "color3 integer not null," +
                "color4 integer not null," +
                "solution1 integer not null," +
                "solution2 integer not null," +
                "solution3 integer not null," +
                "solution4 integer not null," +
                "redondance integer not null," +
                "proposalNumber integer not null," +
                "proposalNumberLimit integer not null," +
                "statut integer not null," +
                "day integer not null," +
                "year integer not null," +
                "hour integer not null," +
                "minute integer not null)");

        Log.i("DATABASE", "onCreate invoked");
    }




    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the 1-to-2 step is handled; any other version pair leaves the data as it is.
        if (oldVersion == 1 && newVersion == 2) {
            db.execSQL("DELETE FROM Game");
            db.execSQL("DELETE FROM Proposal");
        }
    }




    public void saveGame(Mastermind m) {
        // The status is stored as 1 for WIN, 2 for DEFEAT and 0 otherwise, and getMastermind maps
        // these codes back.
        int statut;
        if (m.getGameStatut() == GameStatut.WIN) {
            statut = 1;
        } else if (m.getGameStatut() == GameStatut.DEFEAT) {
            statut = 2;
        } else {
            statut = 0;
        }

        String query = "INSERT INTO Game (color1, color2, color3, color4," +
                "solution1, solution2, solution3, solution4," +
                "redondance, proposalNumber, proposalNumberLimit, statut, day, year, hour, minute)" +
                " VALUES (" +
                m.getColorPalette().getColors()[0] + "," +
                m.getColorPalette().getColors()[1] + "," +
                m.getColorPalette().getColors()[2] + "," +
                m.getColorPalette().getColors()[3] + "," +
                m.getSolution().getColors()[0] + "," +
                m.getSolution().getColors()[1] + "," +
                m.getSolution().getColors()[2] + "," +
                m.getSolution().getColors()[3] + "," +
                ((m.isRedondance()) ? 1 : 0) + "," +
                m.getProposalNumber() + "," +
                m.getProposalNumberLimit() + "," +
                statut + "," +
                m.getCalendar().get(Calendar.DAY_OF_YEAR) + "," +
                m.getCalendar().get(Calendar.YEAR) + "," +
                m.getCalendar().get(Calendar.HOUR_OF_DAY) + "," +
                m.getCalendar().get(Calendar.MINUTE) + ");";

        SQLiteDatabase db = this.getWritableDatabase();


        db.execSQL(query);
        List<Mastermind> masterminds = getMasterminds();
        // Assumes the newly inserted game is the last row returned by SELECT * FROM Game. This
        // call also rebuilds every stored game along with its proposals.
        int id = masterminds.get(masterminds.size() - 1).getId();

        // An empty slot is stored as a default MastermindProposal, so each game keeps one Proposal
        // row per array slot, in slot order.
        for (int i = 0; i < m.getProposals().length; i++) {
            if (m.getProposals()[i] != null) {
                saveProposal(id, m.getProposals()[i]);
            } else {
                saveProposal(id, new MastermindProposal());
            }
        }
    }

    public void saveProposal(int idGame, MastermindProposal mp) {
        String query = "INSERT INTO Proposal (color1, color2, color3, color4, goodPlacement, goodColor, gameId)" +
                " VALUES (" +
                mp.getColors()[0] + "," +
                mp.getColors()[1] + "," +
                mp.getColors()[2] + "," +
                mp.getColors()[3] + "," +
                mp.getGoodPlacement() + "," +
                mp.getGoodColor() + "," +
                idGame + ");";

        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL(query);
    }




    public List<Mastermind> getMasterminds() {
        List<Mastermind> masterminds = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();


        String query = "SELECT * FROM Game";
        Cursor cursor = db.rawQuery(query, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            masterminds.add(getMastermind(cursor.getInt(0)));
            cursor.moveToNext();
        }
        cursor.close();

        return masterminds;
    }




    public Mastermind getMastermind(int id) {

        String query = "SELECT * FROM Game WHERE gameId = " + id + ";";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        cursor.moveToFirst();

        ColorPalette colorPalette = new ColorPalette(new int[] {cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4)});
        MastermindProposal solution = new MastermindProposal(new int[] {cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getInt(8)}, colorPalette, 4, 0);
        GameStatut statut;
        if (cursor.getInt(12) == 1) {
            statut = GameStatut.WIN;
        } else if (cursor.getInt(12) == 2) {
            statut = GameStatut.DEFEAT;
        } else {
            statut = GameStatut.PLAYING;
        }

        MastermindProposal[] proposals;
        // On a defeat the array gets one more slot for the stored solution row. It is flagged as
        // the solution only if that row was actually read; if getProposals throws, the read is
        // retried with the plain limit.
        if (statut == GameStatut.DEFEAT) {
            // A lost game stores the solution as an extra last proposal
            try {
                proposals = getProposals(id, cursor.getInt(11) + 1, colorPalette);
                if (proposals[proposals.length - 1] != null) {
                    proposals[proposals.length - 1].setSolution(true);
                }
            } catch (Exception e) {
                proposals = getProposals(id, cursor.getInt(11), colorPalette);
            }
        } else {
            proposals = getProposals(id, cursor.getInt(11), colorPalette);
        }

        // The Calendar starts at the current time and only year, day of year, hour and minute are
        // overwritten, so seconds and milliseconds come from the moment of loading.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, cursor.getInt(14));
        calendar.set(Calendar.DAY_OF_YEAR, cursor.getInt(13));
        calendar.set(Calendar.HOUR_OF_DAY, cursor.getInt(15));
        calendar.set(Calendar.MINUTE, cursor.getInt(16));


        Mastermind mastermind = new Mastermind(
                cursor.getInt(0),
                solution,
                        proposals,
                cursor.getInt(10),
                cursor.getInt(11),
                cursor.getInt(9) == 1,
                colorPalette,
                        statut,
                        calendar
        );
        cursor.close();
        return mastermind;

    }




    public MastermindProposal[] getProposals(int idGame, int proposalNumber, ColorPalette colorPalette) {
        // The caller sets the array size; rows are placed in cursor order, missing rows leave null
        // entries, and extra rows overflow the array.
        MastermindProposal[] mastermindProposals = new MastermindProposal[proposalNumber];
        String query = "SELECT * FROM Proposal WHERE gameId = " + idGame;
        SQLiteDatabase db = this.getWritableDatabase();
        int x = 0;
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Each row is fetched again by proposalId, costing one extra query per proposal.
            mastermindProposals[x] = getProposal(cursor.getInt(0), colorPalette);
            cursor.moveToNext();
            x++;
        }
        cursor.close();

        return mastermindProposals;
    }

    public MastermindProposal getProposal(int id, ColorPalette colorPalette) {
        String query = "SELECT * FROM Proposal WHERE proposalId = " + id + ";";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        // Columns 1-4 are the colors, 5 is goodPlacement and 6 is goodColor; the gameId column is
        // not read.
        MastermindProposal mastermindProposal = new MastermindProposal(
                new int[] {cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4)},
                cursor.getInt(5),
                cursor.getInt(6),
                colorPalette
        );
        cursor.close();
        return mastermindProposal;
    }

    public void deleteMasterminds() {
        getWritableDatabase().execSQL("DELETE FROM Game");
        getWritableDatabase().execSQL("DELETE FROM Proposal");
    }

    /**
     * The tables are not linked, so the game's proposals must be deleted by gameId in a separate
     * statement.
     */
    public void deleteMastermind(int id) {
        String query = "DELETE FROM Game WHERE gameId = " + id + ";";
        getWritableDatabase().execSQL(query);
        query = "DELETE FROM Proposal WHERE gameId = " + id + ";";
        getWritableDatabase().execSQL(query);
    }
}
