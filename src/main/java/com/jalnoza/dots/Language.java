/*
 * Picks English or Russian display text from a locale string and publishes it through public
 * static String fields that the rest of the game reads directly. Building a Language instance is
 * the only step that fills those fields: the constructor scans its argument for "ru" or "RU",
 * stores the chosen Locale in the static language field, then copies each per-language constant
 * into the matching static field. Until an instance is built every static text field holds the
 * empty string, so construction has to come before any text is read. Each later construction
 * overwrites all of them again, so the last instance built decides the text seen by the whole
 * program.
 */
package com.jalnoza.dots;

/**
 * Final, so it cannot be subclassed; almost all of its state is static, and the instance fields
 * mainly serve as the source the constructor copies from.
 */
public final class Language {
    /**
     * Current locale, shared by all code that reads Language; it starts as EN and every
     * construction sets it to EN or RU before any text field changes, so other code can branch on
     * it after a Language has been built.
     */
    public static Locale language = Locale.EN;
    /**
     * The static text fields from here through ONLINE_INVITE_VERSION_GAME start as "" and are only
     * filled by the constructor, so a read before any Language exists returns an empty string
     * rather than null.
     */
    public static String GR_WAIT = "";
    public static String RATE = "";
    public static String STAT_WINS = "";
    public static String STAT_LOSES = "";
    public static String STAT_SCORE = "";
    public static String STAT_GAMES = "";
    public static String STAT_WIN_LABEL = "";
    public static String FIRST_HELP1 = "";
    public static String FIRST_HELP2 = "";
    public static String HELP1 = "";
    public static String HELP2 = "";
    public static String HELP3 = "";
    public static String HELP4 = "";
    public static String EXIT_GAME = "";
    public static String LEAGUE1 = "";
    public static String LEAGUE2 = "";
    public static String LEAGUE3 = "";
    public static String QUICK_GAME = "";
    public static String INVITE_PLAYERS = "";
    public static String INVITATIONS = "";
    public static String POPUP_SIGN_IN = "";
    public static String POPUP_ACHIEVEMENTS = "";
    public static String POPUP_LEADERBOARDS = "";
    public static String POPUP_RESTART = "";
    public static String POPUP_40SEC = "";
    public static String HAS_INVITED = "";
    public static String HELLO_WORLD = "";
    public static String DOUBLE_CLICK = "";
    public static String VASSAL_RULE = "";
    public static String ENTER_NICKNAME_DIALOG = "";
    public static String ENTER_NICKNAME = "";
    public static String ENTER_NICKNAME1 = "";
    public static String ENTER_NICKNAME2 = "";
    public static String OPPONENT_STEP = "";
    /**
     * Unlike most texts, the English and Russian variants of OPPONENT_STEP, PLEASE_WAIT and
     * OPPONENT_SURRENDERED are public static and not final, so they can be read without an
     * instance and could be reassigned before a construction copies them into the selected field.
     */
    public static String OPPONENT_STEP_EN = "Your opponent wants to win";
    public static String OPPONENT_STEP_RU = "Ваш соперник решил попробовать выйграть:)";
    public static String PLEASE_WAIT = "";
    public static String PLEASE_WAIT_EN = "Please wait";
    public static String PLEASE_WAIT_RU = "Пожалуйста, подождите";
    public static String STOP_GAME = "";
    public static String OPPONENT_SURRENDERED = "";
    public static String OPPONENT_SURRENDERED_EN = "Your opponent surrendered.";
    public static String OPPONENT_SURRENDERED_RU = "Ваш противник сдался";
    public static String OPPONENT_LEFT = "";
    public static String INTERNET_CONNECTION = "";
    public static String ONLINE_CONNECTION_ERROR = "";
    public static String ONLINE_LETS_PLAY = "";
    public static String ONLINE_SEND = "";
    public static String ONLINE_INVITE_MESSAGE = "";
    public static String ONLINE_INVITE_VERSION_GAME = "";

    /**
     * The per-language sources are instance fields; Java runs their initializers before the
     * constructor body, so they already hold their text when the switch below copies them. The
     * suffixes vary between EN/RU and ENG/RUS, but the switch treats both spellings the same way,
     * one constant per language per text.
     */
    private final String GR_WAIT_EN = "please wait";
    private final String GR_WAIT_RU = "пожалуйста, ждите";
    private final String RATE_ENG = "If you liked this game, please rate it.";
    private final String RATE_RUS = "Если Вам понравилась игра, пожалуйста проголосуйте за нее.";
    /**
     * STAT_WINS_ENG/RUS, like POPUP_40SEC_ENG/RUS further down, are public, so code holding an
     * instance can read one specific language's text whatever locale was selected.
     */
    public final String STAT_WINS_ENG = "Wins";
    public final String STAT_WINS_RUS = "Победы";
    private final String STAT_LOSES_ENG = "Loses";
    private final String STAT_LOSES_RUS = "Пораж.";
    private final String STAT_SCORE_ENG = "Pts.";
    private final String STAT_SCORE_RUS = "Точки";
    private final String STAT_GAMES_ENG = "Games";
    private final String STAT_GAMES_RUS = "Игры";
    /**
     * Starts lowercase with no subject, so it reads after a player name placed in front of it;
     * HAS_INVITED_EN and HAS_INVITED_RU are written the same way.
     */
    private final String STAT_WIN_LABEL_ENG = "wins!";
    private final String STAT_WIN_LABEL_RUS = "победил!";
    private final String FIRST_HELP1_ENG = "Move";
    private final String FIRST_HELP1_RUS = "Перемещайте";
    private final String FIRST_HELP2_ENG = "Zoom";
    private final String FIRST_HELP2_RUS = "Увеличивайте";
    private final String HELP1_ENG = "Touch to place dot.";
    private final String HELP1_RUS = "Дотроньтесь, чтобы поставить точку.";
    private final String HELP2_ENG = "Hem in opponent’s dots to capture them.";
    private final String HELP2_RUS = "Окружайте точки противника.";
    private final String HELP3_ENG = "Block opponent’s moves for your dots protection.";
    private final String HELP3_RUS = "Блокируйте ходы противника для своей защиты.";
    private final String HELP4_ENG = "Hem in maximum dots of your opponent to win.";
    private final String HELP4_RUS = "Окружите как можно больше точек противника, чтобы победить.";
    private final String EXIT_GAME_EN = "Are you sure you want to quit?";
    private final String EXIT_GAME_RU = "Вы уверены, что хотите выйти?";
    private final String LEAGUE1_ENG = "Second League";
    private final String LEAGUE1_RUS = "Вторая Лига";
    private final String LEAGUE2_ENG = "First League";
    private final String LEAGUE2_RUS = "Первая Лига";
    private final String LEAGUE3_ENG = "Premier League";
    private final String LEAGUE3_RUS = "Высшая Лига";
    private final String QUICK_GAME_ENG = "Quick Game";
    private final String QUICK_GAME_RUS = "Быстрая игра";
    private final String INVITE_PLAYERS_ENG = "Invite Players";
    private final String INVITE_PLAYERS_RUS = "Пригласить игроков";
    private final String INVITATIONS_ENG = "Invitations";
    private final String INVITATIONS_RUS = "Приглашения";
    private final String POPUP_SIGN_IN_ENG = "Sign in with Google account to play online and enroll in Leaderboards.";
    private final String POPUP_SIGN_IN_RUS = "Войдите в Google аккаунт, чтобы играть онлайн и участвовать в рейтинге игроков.";
    private final String POPUP_ACHIEVEMENTS_ENG = "Sign in with Google account to get Achievements.";
    private final String POPUP_ACHIEVEMENTS_RUS = "Войдите в Google аккаунт, чтобы зарабатывать достижения.";
    private final String POPUP_LEADERBOARDS_ENG = "Sign in with Google account to enroll in Leaderboards";
    private final String POPUP_LEADERBOARDS_RUS = "Войдите в Google аккаунт, чтобы участвовать в рейтинге игроков.";
    private final String POPUP_RESTART_ENG = "Your opponent wants to play agayn. Do you agree?";
    private final String POPUP_RESTART_RUS = "Ваш соперник предлагает сыграть еще. Вы согласны?";
    public final String POPUP_40SEC_ENG = "You have 40 sec to win!";
    public final String POPUP_40SEC_RUS = "У Вас есть 40 сек чтобы победить!";
    private final String HAS_INVITED_EN = "is inviting you to the game.";
    private final String HAS_INVITED_RU = "пригласил Вас сыграть в игру.";
    private final String HELLO_WORLD_EN = "hello world!";
    private final String HELLO_WORLD_RU = "привет, мир!";
    private final String DOUBLE_CLICK_EN = "Double click";
    private final String DOUBLE_CLICK_RU = "Двойной клик";
    private final String VASSAL_RULE_EN = "Capture hemmed-in dots";
    private final String VASSAL_RULE_RU = "Захват уже захваченных";
    private final String ENTER_NICKNAME_DIALOG_EN = "Enter please your nickname:";
    private final String ENTER_NICKNAME_DIALOG_RU = "Введите пожалуйста ваш никнейм:";
    private final String ENTER_NICKNAME_EN = "Your nickname:";
    private final String ENTER_NICKNAME_RU = "Ваш никнейм:";
    private final String ENTER_NICKNAME1_EN = "Player 1:";
    private final String ENTER_NICKNAME1_RU = "Игрок 1:";
    private final String ENTER_NICKNAME2_EN = "Player 2:";
    private final String ENTER_NICKNAME2_RU = "Игрок 2:";
    private final String STOP_GAME_EN = "Your opponent suggests ending the game. Do you agree?";
    private final String STOP_GAME_RU = "Ваш соперник предлагает завершить игру. Согласны?";
    private final String OPPONENT_LEFT_ENG = "Opponent has left the game.";
    private final String OPPONENT_LEFT_RUS = "Соперник покинул игру.";
    private final String INTERNET_CONNECTION_EN = "You don't have connection to the Internet.";
    private final String INTERNET_CONNECTION_RU = "У Вас нет подключения к интернету";
    /**
     * Both connection error texts end with a colon and a space, so whatever is appended after
     * them, such as a numeric status, reads as part of the same message.
     */
    private final String ONLINE_CONNECTION_ERROR_EN = "Connection error. Please try again. Status code: ";
    private final String ONLINE_CONNECTION_ERROR_RU = "Ошибка подключения. Попробуйте еще раз. Код ошибки: ";
    private final String ONLINE_LETS_PLAY_EN = "Let's play Dots!";
    private final String ONLINE_LETS_PLAY_RU = "Давай сыграем в Точки!";
    private final String ONLINE_SEND_EN = "Send";
    private final String ONLINE_SEND_RU = "Отправить";
    private final String ONLINE_INVITE_MESSAGE_EN = "Your friend must open the game using the link that you send him.";
    private final String ONLINE_INVITE_MESSAGE_RU = "Ваш друг должен открыть игру по ссылке, которую вы ему отправите.";
    private final String ONLINE_INVITE_VERSION_GAME_EN = "Your versions of the game must match.";
    private final String ONLINE_INVITE_VERSION_GAME_RU = "Ваши версии игры должны совпадать.";

    /**
     * Matching is case-sensitive except for the two spellings tested: "ru" or "RU" anywhere in the
     * argument selects RU, while a string whose only match is "Ru" or "rU" falls through to EN. A
     * null argument throws NullPointerException at the first indexOf, before language or any text
     * field changes.
     */
    public Language(String language1) {
        // indexOf searches the whole string, not just its start: "ru_RU" gives 0 and "en_RU"
        // misses the lowercase form but finds "RU" at 3, so both select RU; "en_US" gives -1 on
        // both searches and selects EN.
        int pos = language1.indexOf("ru");
        // The uppercase search runs only when the lowercase one found nothing; the position itself
        // is never used beyond being compared with -1.
        if (pos == -1)
            pos = language1.indexOf("RU");

        // Any argument containing neither spelling ends up EN, so English is the fallback for
        // every other locale string.
        if (pos != -1)
            language = Locale.RU;
        else
            language = Locale.EN;

        // Locale here is the nested enum below, not java.util.Locale. Every branch assigns the
        // same set of static fields, only in a different order; keeping those sets equal matters,
        // because a field left out of one branch would keep the text from an earlier construction,
        // or "" on first use.
        switch (language) {
            case EN:
                GR_WAIT = GR_WAIT_EN;
                HELLO_WORLD = HELLO_WORLD_EN;
                INTERNET_CONNECTION = INTERNET_CONNECTION_EN;
                ENTER_NICKNAME_DIALOG = ENTER_NICKNAME_DIALOG_EN;
                ENTER_NICKNAME = ENTER_NICKNAME_EN;
                ENTER_NICKNAME1 = ENTER_NICKNAME1_EN;
                ENTER_NICKNAME2 = ENTER_NICKNAME2_EN;
                DOUBLE_CLICK = DOUBLE_CLICK_EN;
                VASSAL_RULE = VASSAL_RULE_EN;
                STOP_GAME = STOP_GAME_EN;
                PLEASE_WAIT = PLEASE_WAIT_EN;
                OPPONENT_STEP = OPPONENT_STEP_EN;
                OPPONENT_SURRENDERED = OPPONENT_SURRENDERED_EN;

                HAS_INVITED = HAS_INVITED_EN;

                POPUP_SIGN_IN = POPUP_SIGN_IN_ENG;
                POPUP_ACHIEVEMENTS = POPUP_ACHIEVEMENTS_ENG;
                POPUP_LEADERBOARDS = POPUP_LEADERBOARDS_ENG;
                POPUP_RESTART = POPUP_RESTART_ENG;
                POPUP_40SEC = POPUP_40SEC_ENG;
                STAT_GAMES = STAT_GAMES_ENG;
                STAT_LOSES = STAT_LOSES_ENG;
                STAT_WINS = STAT_WINS_ENG;
                STAT_SCORE = STAT_SCORE_ENG;
                STAT_WIN_LABEL = STAT_WIN_LABEL_ENG;
                LEAGUE1 = LEAGUE1_ENG;
                LEAGUE2 = LEAGUE2_ENG;
                LEAGUE3 = LEAGUE3_ENG;
                QUICK_GAME = QUICK_GAME_ENG;
                INVITE_PLAYERS = INVITE_PLAYERS_ENG;
                INVITATIONS = INVITATIONS_ENG;
                EXIT_GAME = EXIT_GAME_EN;
                RATE = RATE_ENG;
                FIRST_HELP1 = FIRST_HELP1_ENG;
                FIRST_HELP2 = FIRST_HELP2_ENG;
                HELP1 = HELP1_ENG;
                HELP2 = HELP2_ENG;
                HELP3 = HELP3_ENG;
                HELP4 = HELP4_ENG;
                OPPONENT_LEFT = OPPONENT_LEFT_ENG;
                ONLINE_CONNECTION_ERROR = ONLINE_CONNECTION_ERROR_EN;
                ONLINE_LETS_PLAY = ONLINE_LETS_PLAY_EN;
                ONLINE_SEND = ONLINE_SEND_EN;
                ONLINE_INVITE_MESSAGE = ONLINE_INVITE_MESSAGE_EN;
                ONLINE_INVITE_VERSION_GAME = ONLINE_INVITE_VERSION_GAME_EN;
                break;
            // Mirrors the EN branch field for field, using the *_RU and *_RUS constants instead.
            case RU:
                GR_WAIT = GR_WAIT_RU;
                HELLO_WORLD = HELLO_WORLD_RU;
                INTERNET_CONNECTION = INTERNET_CONNECTION_RU;
                ENTER_NICKNAME_DIALOG = ENTER_NICKNAME_DIALOG_RU;
                ENTER_NICKNAME = ENTER_NICKNAME_RU;
                ENTER_NICKNAME1 = ENTER_NICKNAME1_RU;
                ENTER_NICKNAME2 = ENTER_NICKNAME2_RU;
                DOUBLE_CLICK = DOUBLE_CLICK_RU;
                VASSAL_RULE = VASSAL_RULE_RU;
                STOP_GAME = STOP_GAME_RU;
                PLEASE_WAIT = PLEASE_WAIT_RU;
                OPPONENT_STEP = OPPONENT_STEP_RU;
                OPPONENT_SURRENDERED = OPPONENT_SURRENDERED_RU;

                HAS_INVITED = HAS_INVITED_RU;

                POPUP_SIGN_IN = POPUP_SIGN_IN_RUS;
                POPUP_ACHIEVEMENTS = POPUP_ACHIEVEMENTS_RUS;
                POPUP_LEADERBOARDS = POPUP_LEADERBOARDS_RUS;
                POPUP_RESTART = POPUP_RESTART_RUS;
                LEAGUE1 = LEAGUE1_RUS;
                LEAGUE2 = LEAGUE2_RUS;
                LEAGUE3 = LEAGUE3_RUS;
                QUICK_GAME = QUICK_GAME_RUS;
                INVITE_PLAYERS = INVITE_PLAYERS_RUS;
                INVITATIONS = INVITATIONS_RUS;
                EXIT_GAME = EXIT_GAME_RU;
                RATE = RATE_RUS;
                FIRST_HELP1 = FIRST_HELP1_RUS;
                FIRST_HELP2 = FIRST_HELP2_RUS;
                POPUP_40SEC = POPUP_40SEC_RUS;
                HELP1 = HELP1_RUS;
                HELP2 = HELP2_RUS;
                HELP3 = HELP3_RUS;
                HELP4 = HELP4_RUS;
                OPPONENT_LEFT = OPPONENT_LEFT_RUS;
                STAT_GAMES = STAT_GAMES_RUS;
                STAT_LOSES = STAT_LOSES_RUS;
                STAT_WINS = STAT_WINS_RUS;
                STAT_SCORE = STAT_SCORE_RUS;
                STAT_WIN_LABEL = STAT_WIN_LABEL_RUS;
                ONLINE_CONNECTION_ERROR = ONLINE_CONNECTION_ERROR_RU;
                ONLINE_LETS_PLAY = ONLINE_LETS_PLAY_RU;
                ONLINE_SEND = ONLINE_SEND_RU;
                ONLINE_INVITE_MESSAGE = ONLINE_INVITE_MESSAGE_RU;
                ONLINE_INVITE_VERSION_GAME = ONLINE_INVITE_VERSION_GAME_RU;
                break;
            // Any Locale value other than EN or RU gets exactly the English text assigned by the
            // EN branch.
            default:
                GR_WAIT = GR_WAIT_EN;
                HELLO_WORLD = HELLO_WORLD_EN;
                INTERNET_CONNECTION = INTERNET_CONNECTION_EN;
                ENTER_NICKNAME_DIALOG = ENTER_NICKNAME_DIALOG_EN;
                ENTER_NICKNAME = ENTER_NICKNAME_EN;
                ENTER_NICKNAME1 = ENTER_NICKNAME1_EN;
                ENTER_NICKNAME2 = ENTER_NICKNAME2_EN;
                DOUBLE_CLICK = DOUBLE_CLICK_EN;
                VASSAL_RULE = VASSAL_RULE_EN;
                STOP_GAME = STOP_GAME_EN;
                PLEASE_WAIT = PLEASE_WAIT_EN;
                OPPONENT_STEP = OPPONENT_STEP_EN;
                OPPONENT_SURRENDERED = OPPONENT_SURRENDERED_EN;

                HAS_INVITED = HAS_INVITED_EN;

                POPUP_SIGN_IN = POPUP_SIGN_IN_ENG;
                POPUP_ACHIEVEMENTS = POPUP_ACHIEVEMENTS_ENG;
                POPUP_LEADERBOARDS = POPUP_LEADERBOARDS_ENG;
                POPUP_RESTART = POPUP_RESTART_ENG;
                LEAGUE1 = LEAGUE1_ENG;
                LEAGUE2 = LEAGUE2_ENG;
                LEAGUE3 = LEAGUE3_ENG;
                QUICK_GAME = QUICK_GAME_ENG;
                INVITE_PLAYERS = INVITE_PLAYERS_ENG;
                INVITATIONS = INVITATIONS_ENG;
                EXIT_GAME = EXIT_GAME_EN;
                RATE = RATE_ENG;
                POPUP_40SEC = POPUP_40SEC_ENG;
                FIRST_HELP1 = FIRST_HELP1_ENG;
                FIRST_HELP2 = FIRST_HELP2_ENG;
                HELP1 = HELP1_ENG;
                HELP2 = HELP2_ENG;
                HELP3 = HELP3_ENG;
                HELP4 = HELP4_ENG;
                OPPONENT_LEFT = OPPONENT_LEFT_ENG;
                STAT_GAMES = STAT_GAMES_ENG;
                STAT_LOSES = STAT_LOSES_ENG;
                STAT_WINS = STAT_WINS_ENG;
                STAT_SCORE = STAT_SCORE_ENG;
                STAT_WIN_LABEL = STAT_WIN_LABEL_ENG;
                ONLINE_CONNECTION_ERROR = ONLINE_CONNECTION_ERROR_EN;
                ONLINE_LETS_PLAY = ONLINE_LETS_PLAY_EN;
                ONLINE_SEND = ONLINE_SEND_EN;
                ONLINE_INVITE_MESSAGE = ONLINE_INVITE_MESSAGE_EN;
                ONLINE_INVITE_VERSION_GAME = ONLINE_INVITE_VERSION_GAME_EN;
                break;
        }
    }

    /**
     * Nested enum that gives the static language field its type. The constructor assigns only EN
     * or RU, and any other constant that reached its switch would get the same text as EN through
     * the default branch.
     */
    public enum Locale {
        EN,
        RU,
        DE,
        IT,
        FR,
        ES,
        PT,
        JA,
        KO,
        ZH_TW,
        ZH_CN
    }

}
