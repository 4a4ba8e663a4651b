import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import java.io.InputStream;
import java.util.Random;
import javax.microedition.rms.RecordStore;

/*
 * Static state shared by every class of the game.
 */
public class GameState {
  static Image backBuffer;
  static Graphics graphics;
  static int screenWidth;
  static int screenHeight;

  // Key bits held now; keyRepeatTicks counts frames for key repeat.
  static int noKey;
  static int keyRepeatTicks;
  static long frameCount;

  static int achievedTarget;
  static boolean actionHeld;
  static boolean actionPending;
  static boolean actionQueued;
  static int activeBounds;
  static Sound activeDialog;
  static int activeFormation;
  static int[] activeKeys;
  static Object activeMatch;
  static int activePlayer;
  static int[] activeRoundInfo;
  static int activeSaveIndex;
  static int activeSaveUnit;
  static int[] activeSchedule;
  static Battle activeSide;
  static short[] activeSlots;
  static int[][] activeTable;
  static Unit actor;
  static boolean afterLoad;
  static int aiLevel;
  static int aimCenterX;
  static int aimCenterY;
  static boolean aiming;
  static boolean aimLocked;
  static boolean allowPan;
  static boolean allowSteer;
  // The address's tables: every letter and digit stands for itself, any other character for the
  // last entry.
  static char[] alphabet = codeTable = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789/".toCharArray();
  static int alphaValue;
  static int altCol;
  static boolean altCup;
  static int altCursorPos;
  static int altCursorRow;
  static boolean altFlagAllowed;
  static boolean altKick;
  static boolean altLayout;
  static boolean altMode;
  static int altRow;
  static boolean altSave;
  static int altSeat;
  static boolean altSlot;
  static short[] altSlots;
  static int amount;
  static int animStep;
  static int animTick;
  static int[] archiveSlots;
  static Image arrowImage;
  static int arrowLeft;
  static int arrowRight;
  static int[] ascents;
  static int assistSettingOne;
  static int assistSettingTwo;
  static short[][] assistTable;
  static boolean att;
  static int[] attackBias = new int[2];
  static int attackSide;
  static boolean atTarget;
  static boolean autoConfigFlag;
  static boolean autoDraft;
  static boolean autoPlay;
  static boolean autoSave;
  static boolean autoSaveEnabled;
  static boolean autoStart;
  static byte[] auxBytesA;
  static byte[] auxBytesB;
  static byte[][] auxRows;
  static Image avatar;
  static short[][] avgRatings;
  static boolean awaitingInput;
  static Battle awaitingTeam;
  static int awardBits;
  static int awardIndex;
  static boolean awardPending;
  static boolean awardScreen;
  static int awayBonus;
  static int awayLevel;
  static int awayScoreShown;
  static int[] awayShirtStyles = new int[2];
  static Battle awaySide;
  static Graphics backBufferGraphics;
  static Image background;
  static boolean backHeld;
  static String badgeImage;
  static Object[] badges;
  static boolean ballHeld;
  static int ballX;
  static int ballY;
  static Image bannerImage;
  static int[] bannerPixels;
  static int bannerStep;
  static int bannerTimer;
  static int bannerX;
  static int barHeight;
  static int barY;
  static int baseIndex;
  static int[] baseLayerEntries;
  static String[] baseLayerFiles;
  static int[] baseline;
  static int baseOffer;
  static int[] baseOffsets;
  static int baseTable;
  static int baseX;
  static int baseY;
  static int battleAnimState;
  static int battleTimer;
  static int[] benchSizes = new int[2];
  static String blankLabel;
  static boolean blinkOn;
  static int blinkSlot;
  static int blockRow;
  static short[] board = slotTeams = tileUnits = viruses = new short[128];
  static boolean boardActive;
  static byte[] boardBytes = new byte[600];
  static byte[][] boardCells;
  static int[] boardCount;
  static byte[][] boardGrid;
  static int boardH;
  static int boardHeight;
  static boolean boardLocked;
  static int boardOffset;
  static int boardRow;
  // The match's goals for 106's scorer list, six bytes each (eventCount of them): the scoring
  // side, the scorer's record value (byte 30), his side and the minute.
  static byte[] boardSide = new byte[600];
  static int boardSize;
  static short[] boardSlots;
  static Object boardState;
  static int boardType;
  static int boardW;
  static int boardWidth;
  static int bonus;
  static int bonusA;
  static boolean bonusActive;
  static int bonusAnim;
  static byte[][] bonusArr;
  static int bonusB;
  static int[] bonusBase;
  static int bonusC;
  // The screens the pause's rows open, by the full list's row (defaultCodes) and the short one's:
  // the match's statistics 106, tactics 105, options 120, the quit prompt 124; resume and Debug
  // keep the pause (the team grid 103, whose drawing holds the debug menu, would leave the match
  // half alive, and its back key leaves the grid before the menu can open).
  static int[] bonusCodes = {3, 120, 124, 124};
  static int bonusCount;
  static boolean bonusDefault;
  static boolean bonusEnabled;
  static int bonusGain;
  static int bonusPoints;
  static int bonusProgress;
  static int bonusRate;
  static boolean bonusReady;
  static int bonusSeconds;
  static int bonusStart;
  static int[] bonusTable;
  static int bonusTicks;
  static int bonusTimer;
  static boolean bottomIsActive;
  static int[] bounds;
  static int boundsA;
  static int boundsB;
  static short[] bracket = slotValues = bracketSlots = new short[32];
  static int[] bracketConfig;
  static int bracketConfigIndex;
  static int bracketPage;
  static short[] bracketSlots;
  static int bracketType;
  static int[] brandIds;
  static int browseOffset;
  static boolean browsingRecords;
  static boolean busy;
  static boolean buttonHovered;
  static Image buttonImage;
  static byte[] byteBuffer;
  static byte[] byteData;
  static byte[] cacheBuffer;
  static Image cachedBackground;
  static Object cachedData;
  static Object cachedHint;
  static int[] calendar;
  static boolean cameraFollowing;
  static boolean cameraJump;
  static boolean cameraLocked;
  static int cameraMode;
  static boolean cameraReset;
  static int cameraSide;
  static int cameraState;
  static Unit cameraTarget;
  static int cameraX;
  static int cameraY;
  static int camX;
  static int camY;
  static boolean canAct;
  static String[] candidateNames;
  static int[] candidates;
  static boolean canMove;
  static int cardIndex;
  static int cardLevel;
  static short[] cards;
  static byte[][] cardSetA;
  static byte[][] cardSetB;
  static byte[][] cardSetC;
  static byte[][] cardSetD;
  static byte[][] cardStates;
  static short[] cardValues;
  static Screen cardView;
  // The player's first 21 career bytes as they stood before his last match's experience, and as
  // 356 keeps them once his points are spent.
  static byte[] careerBackup = profileBackup = new byte[21];
  static int careerBonus;
  static byte[] careerData;
  static int careerDay;
  static boolean careerFinished;
  static boolean careerMode;
  // A career's calendar: 52 weeks of a weekend and a midweek day, each a kind (0 league, 1 cup, 2
  // the Youth Cup, -1 none) and its index (the league's matchday, the cup's stage).
  static int[] careerSchedule = fixtureSchedule = new int[208];
  static int careerScore;
  static int careerSlot;
  static boolean careerStarted;
  static short[] careerTeams;
  static int careerWeek;
  static int caretIndex;
  static int cash;
  static int celebrateTimer;
  static Sound celebration;
  static int cellCount;
  static int[][] cellGrid;
  static short[][] cellIcons;
  static int cellIndex2;
  static int cellSize;
  static int challengeIndex;
  static int changedStatIndex;
  static int[][] characterGrid;
  static int charIndex;
  static int charPos;
  static int[] charSpacing;
  static int[] chartBuffer;
  static int chartTick;
  static int[] cheatCodeA;
  // The key sequence is hidden data that the tree lacks: no key matches this one.
  static int[] cheatCodeB = {0};
  static boolean cheatOn;
  static int cheatRating;
  static int cheatStep;
  static int checkIndex;
  // The seven traits (texts 572-578), each won when the stats it names (index, minimum) all reach
  // 80: speed and acceleration, shooting and power, passing and vision, dribbling and control,
  // tackling and marking, heading and jumping, free kicks and penalties.
  static int[][] checks = {{0, 80, 1, 80}, {5, 80, 6, 80}, {7, 80, 15, 80}, {9, 80, 10, 80}, {12, 80, 13, 80}, {11, 80, 4, 80}, {17, 80, 18, 80}};
  static int choiceIndex;
  static int chosenIndex;
  static int chunkCount;
  static short[] chunkStarts;
  static int cleanupIndex;
  static int cleanupState;
  static boolean clearPending;
  static int clientId;
  static int clipHeight;
  static int clipWidth;
  static int clipX;
  static boolean clockRunning;
  static int clockSpeed;
  static short[] cmdBuffer;
  static int cmdCount;
  static int[] codes;
  static char[] codeTable;
  static int coinCount;
  static int colorA;
  static int colorB;
  static int[] colorsB;
  static int column;
  static int columnEnd;
  static int columnStart;
  static byte[][] commandBytes;
  static boolean compactLayout;
  static boolean compactMode;
  static boolean compactView;
  static int competition;
  static int confirmChoice;
  static String confirmMessage;
  static boolean confirmPending;
  static boolean confirmPressed;
  static int confirmType;
  static boolean contextHelp;
  static int[] contractLog = tripleTable = new int[0];
  static int contractYears;
  static boolean controlChanged;
  static int controlSide;
  static int cornerDist;
  static int cornerLimit;
  static int cornerScreenX;
  static int cornerScreenY;
  static int cornerX;
  static int cornerY;
  static int cosCache = 222;
  static int[][] costs = new int[1][16];
  static int count;
  static int countA;
  static int countB;
  static int counter;
  static int[] counters;
  static int[] countersA = new int[30];
  static int[] countersB = new int[30];
  static int[] countersC = new int[30];
  static int[] countLabel;
  static int[] counts;
  static boolean cpuAssistOne;
  static boolean cpuAssistTwo;
  static boolean cupActive;
  static short[] cupDraw;
  static int cupDraws;
  static int[] cupEntrants;
  static boolean cupFinished;
  static int cupGoalsAgainst;
  static int cupGoalsFor;
  static int cupLosses;
  static int cupPlayerSlot;
  static int cupPoints;
  static byte[][] cupRecords;
  static int[] cupRoundOffsets;
  static int[] cupSeeds;
  static int cupSize;
  static byte[][] cupStats;
  static int cupTeamIndex;
  static short[] cupTeams;
  static int cupWins;
  static int[] curledVirus;
  static int currentChunk;
  static int currentEntry;
  static String currentFile;
  static int currentIndex;
  static int currentKey;
  static int currentKeyCode;
  static int currentLineup;
  static int currentMode;
  static int currentOffer;
  static int currentOrder;
  static int currentPage;
  static int[] currentPlayer;
  static int currentResult;
  static int currentScreen;
  static int currentSlot;
  static int currentSound;
  static int currentState;
  static int[] currentStats;
  static int currentTable;
  static Battle currentTeam;
  static int cursor;
  static int cursorAlt;
  static int cursorCol;
  static int cursorColumn;
  static int cursorDx;
  static int cursorDy;
  static boolean cursorFlag;
  static int cursorIndex;
  static int cursorPos;
  static int[] cursorPositions;
  static int cursorRow;
  static int cursorSlot;
  static int[] cursorSlots;
  static int[] cursorTable;
  static Unit cursorUnit;
  static int cursorX;
  static int cursorY;
  static boolean customCup;
  static String customFooter;
  static int customItems;
  static int[] customSchedule;
  static boolean customSeason;
  static int[] customTeam;
  static String[] customTeamNames;
  static boolean customTeamsEnabled;
  static boolean customTeamsShown;
  static int[][] dataA;
  static int[][] dataB;
  static boolean dataCached;
  static byte[] dbFt;
  static byte[] dbPn;
  static byte[] dbPt;
  static byte[] dbSn;
  static byte[] dbTf;
  static byte[] dbTn;
  static boolean debugMode;
  static boolean debugUnlock;
  static short[] deck;
  static int[] deckOrder;
  static int defaultAnimState;
  static int[] defaultCodes = {3, 106, 105, 3, 120, 124, 124};
  static int defaultDifficulty;
  static String defaultName;
  static int[] defaultPlayerIds;
  static short[][] defaultsA;
  static short[][] defaultsB;
  static short[][] defaultsC;
  static int[] defaultSchedule;
  static int[] defenceBias = new int[2];
  static boolean deleteMode;
  static boolean demoMode;
  static int depth;
  static int depthBase;
  static int depthScale;
  static int[] descents;
  static int destAnimOffset;
  static int[] detailCounts;
  static boolean detailedHelp;
  static boolean detailMode;
  static int detailPage;
  static boolean detailsAvailable;
  static int detailScroll;
  static int detailTab;
  static boolean detailToggle;
  static boolean dialogOpen;
  static int dialogState;
  static int difficulty;
  static int difficultyLevel;
  static int difficultyTier;
  static int digitBase;
  static int digitIndex;
  static boolean dirty;
  static int displayLimit;
  static String[] displayNames;
  static int divisionIndex;
  static boolean downHeld;
  static boolean dragging;
  static int dragX;
  static int dragY;
  static boolean drawFrame;
  static short[] drawnTeams;
  static int drawState;
  static boolean drillActive;
  static int[][] drillTable;
  static boolean duelMode;
  static int dx;
  static int dy;
  static int editAction = -1;
  static short[] editedPlayerIds;
  static byte[] editedStats;
  static int editField;
  static int editIndex;
  static boolean editingExtra;
  static boolean editingMain;
  static boolean editingName;
  static boolean editingReserve;
  static boolean editingRookie;
  static boolean editingTactics;
  static boolean editingValue;
  static boolean editMenuOpen;
  static boolean editMode;
  static boolean editorActive;
  static boolean editorMode;
  static int editRowStart;
  static int editSlot;
  static int editStep;
  static int editValue;
  static int effectA;
  static int effectB;
  static int elapsed;
  static long elapsedTicks;
  static boolean eliminated;
  static int emblemStep;
  static int emptyCount;
  static String[] encodeMap = new String[128];
  static boolean endingReady;
  static int energy;
  static String enteredName;
  static int[] entityBytes;
  static short[][][] entries;
  static int[] entryBuffer;
  static int entryCharacter;
  static int entryCount;
  static int entryCursor;
  static int entryDate;

  // The icon of each honours entry and its frame: the icons are art, which is missing, so every
  // entry shows a blank icon 0.
  static int[] entryIconFrames = new int[14];
  static int[] entryIconIds = new int[14];
  static int[] entryMarks;
  static int entryMode;
  static int[] entryOffsets;
  static int[] entryPlayers;
  static byte[] entryTable;
  static int entryType;
  static String entryTypeText;
  static String errorText;
  static int eventCount;
  static int[] eventLog = new int[0];
  static boolean exitHidden;
  static boolean expandedList;
  static int[] exportBuffer;
  static int[] exportCounters;
  static byte[] exportData;
  static byte[] exportStats;
  static boolean extendedLayout;
  static int[] extraAssists;
  static byte[] extraBytes = new byte[42];
  static boolean extraCleared;
  static int extraCount;
  static int[] extraData;
  static boolean extraFlag;
  static int extraFormation;
  static int[] extraGoals;
  static int extraIndex;

  // This build has the main menu's sixth item (the ladder).
  static boolean extraItemEnabled = true;
  static int extraLineup;
  static int extraMinutes;
  static int extraMinutesInit;
  static int extraOrder;
  static boolean extraPending;
  static int extraPlayerSlot;
  static int[] extraRatings;
  static byte[][] extraRecords;
  static short[] extraRoster;
  static int[] extraRowsA;
  static int[] extraRowsB;
  static boolean extraRules;
  static int[] extraScorerGoals;
  static int[] extraScorerIds;
  static short[] extraSlots;
  static short[] extraTeams;
  static boolean extraTime;
  static boolean extraUnlocked;
  static int fadeCounter;
  static int fadeLevel;
  static int fadeTimer;
  static boolean fastMode;
  static boolean fastTime;
  static byte[] feData;
  static byte[] feRecords;
  static int fever;
  static int[] fieldY = {110, 160, 210};
  static byte[] fileData;
  static InputStream fileStream;
  static int fillCount;
  static boolean finalFlag;
  static int finalRank;
  static boolean finalReached;
  static boolean finalsDrawn;
  static short[] finalSlots;
  static boolean fireHeld;
  static int firstCol;
  static String firstInput;
  static int firstPage;
  static int firstSeason;
  static boolean firstTactic;
  static int firstVisible;
  static int fixedCount;
  static int[] fixtureSchedule;
  static boolean fixtureScreen;
  static byte[][] fixtureTable;
  static boolean flag;
  static boolean flagA;
  static boolean flagAllowed;
  static boolean flagAltEnd;
  static boolean flagB;
  static boolean flagC;
  static boolean flagD;
  static boolean flagE;
  static boolean flagF;
  static boolean flagG;
  static boolean flagged;
  static boolean flagH;
  static boolean flagI;
  static Image[] flagImages;
  static boolean flagLocked;
  static int flagMask;
  static int flags;
  // The captain's flag is the grades' bit 14 less entry 6; no table of other shifts is kept.
  static int[] flagShiftTable = new int[7];
  static boolean flagToggled;
  static boolean flagZ;
  static boolean flipFlag;
  static boolean flipped;
  static int[] focus = focusPair = selectedIdx = matchup = selectedTeams = curledVirus = new int[2];
  static boolean focused;
  static int[] focusPair;
  static int focusRow;
  static int focusSide;
  static int focusTimer;
  static int focusX;
  static int focusY;
  static int followDelay;
  static int followDelayMax;
  static boolean followingUnit;
  static int[] fontHeights;
  static int[] fontMetrics;
  static boolean forceCommands;
  static boolean forceMove;
  static boolean forceRestart;
  static int[] formation = countLabel = new int[2];
  static int formationCount = 5;
  static byte[] formationTable;
  static byte[][] formHistory;
  static byte[][] formTable;
  static boolean fourPerPage;
  static int[] frameBuffer;
  static int frameClock;
  static int frameCounter;
  static int frameCounterB;
  static int frameH;
  static int frameTick;
  static int frameTime;
  static int frameW;
  static int freePoints;
  static int[] freeValues;
  static boolean friendlyMode;
  static byte[] ftData;
  static byte[] ftRecords;
  static boolean fullRedraw;
  static boolean fullScreenMode;
  static String fullUrl;
  static int funds;
  static byte[] gameData;
  static int gameId;
  static boolean gameLoaded;
  static int gameMode;
  static int gameState2;
  static int gameType;
  static int[] glyphSpacing;
  static int goalsAgainst;
  static int goalsFor;
  static short[][] goalTable;
  static int gradeA;
  static int gradeB;
  static int gradeC;
  static int[] gradeCodes;
  static int gradeD;
  static int gradeE;
  static int gradeF;
  static int gradeIndex;
  static byte[] gradeTable;
  static short[][] gradeTables;
  static int[] gradeThresholds;
  static int gridCol;
  static int gridColumn;
  static int gridH;
  static int gridMax;
  static int gridMin;
  static int[] gridOffsets;
  static int gridPageStart;
  static int[][] gridRanks;
  static int gridRow;
  static int gridRowBase;
  static short[][] gridSlots;
  static int[][] gridValues;
  static int gridW;
  static int gridX;
  static int gridY;
  static int groupFormat;
  static int[] groupMembers;
  static int groupMode;
  static int groupPlayerSlot;
  static int[][] groupPoolEight;
  static int[][] groupPoolFour;
  static int[][] groupPoolMixed;
  static int[][] groupPoolThree;
  static byte[][] groupRecords;
  // The group tournament's formats, a pair each: the teams drawn and the groups they play in.
  static int[] groupSetup = {32, 8, 12, 3, 12, 4, 12, 3};
  static int[][] groupSlots;
  static int[][] groupTeams;
  static int halfH;
  static int halfW;
  static boolean hasBadge;
  static boolean hasBonus;
  static boolean hasEntries;
  static boolean hasExtra;
  static boolean hasExtraHeader;
  static boolean hasFavourites;
  static boolean hasMedal;
  static boolean hasMoved;
  static boolean hasPrize;
  static boolean hasRibbon;
  static boolean hasSave;
  static boolean hasTarget;
  static boolean hasTrophy;
  static byte[] headerBlock;
  // The side whose stats the chart shows.
  static int[] headerColors = new int[2];
  static boolean headerVisible;
  static int heldKey;
  static int heldTeam;
  static Object heldUnit;
  static String helpBox;
  static boolean helpLoaded;
  static int helpPage;
  static boolean hideMenuEntry;
  static boolean hideNameTags;
  static int highlightCount;
  static int highlightIndex;
  static int[] highlightTeams;
  static boolean hintAlt;
  static boolean hintChecked;
  static boolean hintFlag;
  static boolean hintFlagHigh;
  static boolean hintFlagLow;
  static int hintIndex;
  static int hintLimit;
  static boolean hintPending;
  static boolean hintQueued;
  static boolean hintsEnabled;
  static boolean hintShown;
  static int[] hintTable;
  static int hintTarget;
  static int hintTimer;
  static int[] hintValues;
  static byte[][] history = auxRows = new byte[2][0];
  // The player's seasons (five bytes each), the first of the history rows that the save keeps, so
  // Continue brings them back.
  static byte[] historyData = history[0] = new byte[5 * 20];
  static int historyIndex;
  static int[] historyRecords;
  static int hitCount;
  static int hitMask;
  static boolean holdAllowed;
  static int holdCounter;
  static boolean holdingFlag;
  static int[] holdKeyCode = new int[1];
  static boolean holdScene;
  static int homeBonus;
  static int homeCursorX;
  static int homeCursorY;
  static boolean homeFirst;
  static boolean homeFlag;
  static int homeLevel;
  static int homeScoreShown;
  static int homeShirtStyle;
  static Battle homeSide;
  static Battle homeTeam;
  static int hoverIndex;
  static int hudOffsetX;
  static boolean hudVisible;
  static int iconHeight;
  // Each team's badge in the art, which is missing: one blank frame for all.
  static int[] iconImages = new int[205];
  static int iconIndex;
  static byte[][] iconPixels;
  static int[] icons;
  static Image iconSheet;
  static int[][] iconStats;
  static int iconWidth;
  static int iconX;
  static int idleCount;
  static int idleFrames;
  static Image[] images;
  static boolean inCompetition;
  static int index;
  static int indexA;
  static int indexB;
  static boolean inGroups;
  static int initFlag;
  static int[][] initialVirusBoard;
  static boolean injured;
  static int injuryTime;
  static boolean inMatch;
  static boolean inOvertime;
  static boolean inputBlocked;
  static int inputCursor;
  static Object[] inputFields;
  static int inputState;
  static StringBuffer inputText;
  static int inputTimer;
  static boolean introEnabled;
  static boolean introPending;
  static boolean isLoading;
  static boolean isPaused;
  static boolean isPlayerTurn;
  static boolean isReversed;
  static int itemCount;
  static boolean[] itemEnabled;
  static int itemHeight;
  static short[] itemIds;
  static String[] itemNames;
  static int itemPage;
  // The six corners of the stats hexagon.
  static int[][] itemX = new int[1][6];
  static int[][] itemY = new int[1][6];
  static boolean jumped;
  static boolean keyboardOpen;
  static int[] keyCards;
  // The characters of each number key, in the order repeated presses give them.
  static char[][] keyChars = {{' ', '0'}, {'.', '-', '1'}, {'A', 'B', 'C', '2'}, {'D', 'E', 'F', '3'}, {'G', 'H', 'I', '4'}, {'J', 'K', 'L', '5'}, {'M', 'N', 'O', '6'}, {'P', 'Q', 'R', 'S', '7'}, {'T', 'U', 'V', '8'}, {'W', 'X', 'Y', 'Z', '9'}};
  static int keyCode;
  static boolean keyConsumed;
  static int keyCount = 2;
  static int keyDelay;
  static int[] keyDown = new int[2];
  static int[] keyHeld = new int[2];
  static long keyHoldStart;
  static long keyHoldTime;
  static int[] keyLast = new int[2];
  static int[] keyPressed = new int[2];
  static int keyReadPos;
  static int[] keyReleased = new int[2];
  static int[] keyRing = new int[6];
  static int[] keyTicks = new int[2];
  static long[] keyTimes = new long[6];
  static int keyWritePos;
  static int kickoffSide;
  static int kitChoice;
  static int[] kitColors = new int[2];
  static int knockoutAwayGoals;
  static short[] knockoutBracket;
  static boolean knockoutEliminated;
  static int knockoutHomeGoals;
  static int knockoutRound;
  static boolean knockoutStarted;
  static byte[][] knockoutStats;
  static boolean konamiDone;
  static int konamiStep;
  static int konamiTimer;
  static String label;
  static String[] labels;
  static int labelX = 24;
  static int language;
  static boolean largeLayout;
  static boolean largeLeague;
  static int lastAwayGoals;
  static int lastAwaySlot;
  static int lastAwayTeam;
  static int lastCell;
  static int lastCol;
  static int lastControlSide;
  static int lastHomeGoals;
  static int lastHomeSlot;
  static int lastHomeTeam;
  static int lastIndex;
  static int lastKey;
  static int lastLevel;
  static int lastMode;
  static Unit lastOffender;
  static int lastPageStart;
  static int lastPhase;
  static int[] lastPressTime;
  static int[] lastReleaseTime;
  static int lastResult;
  static Unit lastScorer;
  static int lastSeconds;
  static int lastSelection;
  static int lastSlot;
  static long lastSoundTime;
  static int lastSubState;
  static Unit lastTarget;
  static int lastTargetA;
  static int lastTargetB;
  static int lastTargetId;
  static int lastTeam;
  static long lastTick;
  static int lastWorldY;
  static short[] lateSlots;
  static int layerMode;
  static short[][] layout;
  static int layoutCol;
  static int layoutEightGroups;
  static int layoutFourGroups;
  static int layoutRow;
  static int layoutTable;
  static int layoutThreeGroups;
  static int layoutThreeGroupsAlt;
  static boolean leagueClaimed;
  static boolean leagueFailed;
  static boolean leagueFinished;
  static int leagueIndex;
  static int leagueOption;
  static int leaguePlayerSlot;
  static byte[][] leagueRecords;
  // A league's division sizes, counted when a league or cup starts; none before that.
  static int[] leagueSizes = phaseSizes = new int[5];
  static int leagueStage;
  static byte[][] leagueStats;
  static int[][] leagueTables;
  static int leagueTeamIndex;
  static short[] leagueTeams;
  static int leftArrowFrame;
  static boolean leftHeld;
  static int leftPlayerId;
  static boolean leftSide;
  static int[] leftSlots;
  static int level;
  static int[] levelA = new int[1];
  static int[] levelB = new int[1];
  static int[] levelC = new int[1];
  static int[] levelCounts;
  static int[] levelData;
  static int levelIndex;
  static boolean levelStarted;
  static int[] levelTable;
  static int lifeA;
  static int lifeB;
  static boolean limitedView;
  static int limitMinutes;
  static int[] limits;
  static byte[] lineHeight;
  static int[] lineHeights;
  static byte[][] lineup = new byte[2][];
  static boolean lineupChanged;
  static boolean lineupConfirmed;
  static byte[][] lineupOrder;
  static int lineupRow;
  static byte[][] lineups;
  static int lineupSize;
  static int[] linkIndex;
  static int linkMarkerX;
  static int linkMarkerY;
  static int linkMode;
  static int listCount;
  static boolean listDirty;
  static boolean listOverflow;
  static int[] listSizes;
  static int listTop;
  static int listY;
  static boolean loadedOk;
  static boolean loadRequested;
  static int loadState;
  // The text table is the English one.
  static Object locale = "EN";
  static boolean lockA;
  static boolean lockB;
  static boolean locked;
  static boolean[] lockedFlags;
  static boolean lockFlag;
  static boolean lockInput;
  static boolean lockTimeout;
  static String loginKey = "";
  static String loginName = "";
  static Image logoImage;
  static byte[] longNameBytes = new byte[2448];
  static boolean longPassAllowed;
  static int lowerBase;
  static boolean mainCleared;
  static int mainFormation;
  static Graphics mainGraphics;
  static int mainLineup;

  // The main menu's items, as text ids, in the order of the screens they lead to.
  static int[] mainMenuItems = {14, 15, 16, 17, 18, 19, 20, 21, 22, 23};
  static short[] mainRoster;
  static boolean manualAim;
  static byte[] mapBytes = matchScores = new byte[242];
  static int mapH;
  static int mapHeight;
  static Image mapImage;
  static int[] mapTable;
  static int mapW;
  static int mapWidth;
  static int markA;
  static int markB;
  static int markC;
  static int marker;
  static int markerId;
  static int markerIndex;
  static int[] markerPositions;
  static int markH;
  static int markW;
  static int markX;
  static int markY;
  static int[] maskPixels;
  static int matchClock;
  static int matchIndex;
  static boolean matchPaused;
  static int matchPhase;
  static int matchResult;
  static boolean matchRunning;
  static byte[] matchScores;
  static int matchStage;
  static int[][] matchStats;
  static int[] matchTeams;
  static int matchTicks;
  static int matchType;
  static int[] matchup;
  static int maxCameraX;
  static int maxCameraY;
  // The longest team name, short name and player name that the entry takes, and the most width;
  // the last row is the online rank's name and password (400), ten characters as its save keeps.
  static int[] maxInputLength = {12, 3, 12, 12, 10};
  static int[] maxTextWidth = {200, 60, 200, 200, 200};
  static int maxY;
  static boolean measuring;
  static boolean menuActive;
  static int[] menuCounts;
  // The trophies' icons (509, 512) and each reward's icon go with the art, which is missing: blank.
  static int[] menuIcons = new int[16];
  static int menuId;
  static int[] menuIds;
  static int[] menuIndexes;
  static int menuItemCount;
  static int[] menuItems;
  static int[] menuMap = new int[12];
  static int menuMode;
  static boolean menuOpen;
  static int menuOption;
  static int menuOrigin;
  static int menuScroll;
  static int menuState;
  static int menuSub;
  static int menuTab;
  static int menuY;
  static String message;
  static int messageIndex;
  static String[] messages;
  static String messageText;
  static int messageTicks;
  static int[] metrics;
  static byte[] midiData;
  static short[] midSlots;
  static int[] minNameLength = {3, 3, 1};
  static int minutes;
  static int minY;
  static boolean mirrorIntro;
  static boolean mlCheatOn;
  static boolean mlInit;
  static int mode;
  static boolean modeActive;
  static boolean modeConfirmed;
  static int modeIndex;
  static int[] modeNames;
  static int modeVariant;
  static int moneyValue;
  static int morale;
  static boolean moveAllowed;
  static int moveChance;
  static int moveCount;
  static int moveCounter;
  static boolean moved;
  static int[] moveDistances;
  static int moveIndex;
  static int moveLimit;
  static int movePattern1;
  static int movePattern2;
  static byte[] movesA;
  static byte[] movesB;
  static Object movesC;
  static Object movesD;
  static int[] movesE;
  static int moveSpeed;
  static int moveStep;
  static int moveStep1;
  static int moveStep2;
  static int moveStep3;
  static int moveStep4;
  static boolean multiTap;
  static javax.microedition.media.Player[] musicPlayers;
  static StringBuffer nameBuffer;
  static StringBuffer[] nameBuffers = strBufs = new StringBuffer[3];
  static byte[][] nameBytes = new byte[1][10];
  static byte[] nameCodes;
  static boolean nameEdited;
  static String[][] nameGrid;
  static byte[] nameIds;
  static int nameIndex;
  static StringBuffer nameInput;
  static short[] nameKeys;
  static int nameLength;
  static boolean nameLookupFlag;
  static byte[] nameRecords;
  static String[] names;
  static String[][] nameTable;
  static int nameTagOffset;
  static int nameTagStyle;
  static String nameText = "";
  static boolean nameValid;
  static int nameWidth;
  static boolean needsRedraw;
  static boolean needsRefresh;
  static boolean needsRepaint;
  static boolean needsReset;
  static boolean newGameStarted;
  static int newPlayer;
  static boolean newsPending;
  static boolean newsScreen;
  static Screen nextButton;
  static int nextMessage;
  static int nextSceneId;
  static int nextShotTime;
  static int nextState;
  static int nibbleHigh;
  static int nibbleLow;
  static int[] offenderShown;
  static int offerAmount;
  static int offerCount;
  static int offerIndex;
  static boolean offerPending;
  static byte[] offerSlots;
  static boolean offerStarted;
  static int[] offsets;
  static int offsetY;
  static int opponentCharacter;
  static int[] opponentLevels;
  static String opponentName;
  static int opponentSlot;
  static int optionCount;
  static int optionD;
  static int optionE;
  static int optionF;
  static boolean optionFlagA;
  static boolean optionFlagB;
  static boolean optionFlagC;
  static int[] optionG;
  static boolean optionModified;
  static String originalName;
  static int originalValue;
  static int originX;
  static int originY;
  static int[] outcomeOdds;
  static boolean overflowed;
  static Image overlayImage;
  static boolean overlayShown;
  static int ownSeat;
  static int packedCount;
  static int packedFlag;
  static int packedFlags;
  static int[] packedSlots;
  static int[] packedTiles;
  static int packedTotal;
  static int padExtra;
  static int padH;
  static int padHalfW;
  static int padX;
  static int padY;
  static int page;
  static boolean pageB;
  static int pageCount;
  static int pageHeight;
  static int[] pageNameCodes;
  static int pageOffset;
  static int pageSize;
  static int pageStart;
  static int[] pageState;
  static String[] pageTitles;
  static boolean pairedLayout;
  static int[] pairTable;
  static short[][] pairTables;
  static int[] pairValues;
  static byte[] paletteData;
  static int paletteMode;
  // The face palettes: one, the first.
  static int[] palettes = {0};
  static int panelY;
  static int[] particleColor;
  static byte[] particleSize;
  static byte[] particleSpeed;
  static short[] particleX;
  static short[] particleY;
  static int[] patchIds;
  static int patchIndex;
  static int pathRow;
  static boolean paused;
  static boolean pausePending;
  static int pauseState;
  static int penalty;
  static int pending;
  static int pendingAction;
  static int pendingChoice;
  static int pendingCost;
  static int pendingCount;
  static int pendingEffect;
  static boolean pendingExit;
  static Object pendingExtra;
  static int pendingKey;
  static int pendingMatch;
  static String pendingMessage;
  static boolean pendingNav;
  static int pendingPlayer;
  static int pendingPoints;
  static boolean pendingRedraw;
  static boolean pendingReplay;
  static Object pendingResult;
  static int pendingScreen = -1;
  static int[] pendingSlots = new int[2];
  static int pendingSound = -1;
  static int pendingSubState;
  static Object pendingTarget;
  static int period;
  static int periodClock;
  static int periodIndex;
  static int periodTicks;
  static int phase;
  static boolean phaseChanged;
  static boolean phaseDone;
  static int phaseIndex;
  static int[] phaseSizes;
  static int pickCount;
  static boolean pickDone;
  static Unit pickedUnit;
  static int[] pickHistory = new int[4];
  static boolean pickingOpponent;
  static boolean pickingSecond;
  static boolean pickPending;
  static int pickStep;
  static int pickZone;
  static byte[][] pieceData = lineupOrder = new byte[2][21];
  static int pieceH;
  static short[] pieces;
  static int pieceW;
  static int placedCount;
  static boolean placing;
  static boolean placingTeams;
  static int platformId;
  static byte[] playerAttrs;
  // The seats of the round's match, yours and the other (-1: none), as the careers' hub, setupPhase
  // and buildMoveList name them.
  static int[] playerCharacters = selected = matchTeams = keyCards = currentPlayer = slotTemp =
      new int[] {-1, -1};
  static int playerCount;
  static int[] playerCounts;
  static byte[] playerData = new byte[2100];
  static boolean playerEliminated;
  static boolean playerFlag;
  static int[] playerIds;
  static Object[] playerImages = new Object[2];
  static int playerIndex;
  static byte[] playerInfo;
  static boolean playerIsHome;
  static String[] playerLabels;
  static String playerName;
  static String[][] playerNames;
  static byte[][] playerOrder = new byte[2][];
  static byte[] playerRecords;
  static int playerSeat;
  static String[] playerSlots;
  static byte[] playerTable;
  // The number beside a badge (509, the squad screens), which no routine of this build sets.
  static int[] playerTag = new int[2];
  static int playerTeam;
  static int[] playerUnits;
  static String[] playerValues;
  static int playMode;
  static short[] playoffBracket;
  static boolean playoffEliminated;
  static boolean playoffsEnabled;
  static byte[][] playoffStats;
  static byte[] pnData;
  static boolean pointerMoved;
  static int pointerX;
  static int pointerY;
  static int poolCol;
  static int poolRow;
  static short[] poolTeams;
  static String popupMessage;
  static boolean popupVisible;
  static int popupW;
  static int popupX;
  static int popupY;
  static Image portrait;
  static int portraitId;
  static Image portraitImage;
  static Image[] portraits;
  static byte position;
  static int positionCode;
  static int power;
  static boolean powerHigh;
  static int[] powerupBase;
  static String preparedText;
  static int pressTicks;
  static int pressX;
  static int previousKey;
  static int previousScreen;
  static int prevPhase;
  static int prevScreenId;
  static int prevState;
  static int prevSubMode2;
  static int[] primaryBonus;
  static int[][] primaryStats;
  static byte[] profile;
  static byte[] profileBackup;
  static byte[] profileData;
  static String[] profileNames;
  static int progress;
  static int progressStep;
  static int projectedX;
  static int projectedY;
  static boolean promoted;
  static int promotion;
  static boolean proSelected;
  static byte[] ptData;
  static byte[] ptRecords;
  static boolean qualified;
  static int[] qualifiers;
  // The two changes a side has asked for (none: -1) that planMoves makes first.
  static int[] queue = {-1, -1};
  static int queueHead;
  static int queueTail;
  static boolean queueWrapped;
  static boolean quickMatch;
  static boolean quickShotAllowed;
  static boolean quickStart;
  static boolean quitPending;
  static Random random = new Random();
  static boolean randomField;
  static int randomSeed;
  static int randomSlot;
  static int[] rangeA;
  static int[] rangeB;
  static int[] rangeC;
  static int[] rangeD;
  static int[] rangeE;
  static int[] rangeF;
  static int[] ranges;
  static int rank;
  static int[] rankedSlots;
  static int[][] ranking;
  static int[] rankings;
  static byte[] rankOrder;
  static int rankPosition;
  static int[] rankScores;
  static int[] rankTable;
  static int[] rankValues;
  static boolean ratedPositive;
  static int rating;
  static int ratingGrade;
  static int[] ratings;
  static int ratingSum;
  static byte[] ratingSummary;
  static int[] ratingTable;
  static int ratioIndex;
  static int[] ratioTable;
  static int readPos;
  static boolean recenter;
  static int[] recordBytes;
  static int recordCount;
  static byte[] recordData;
  static byte[] records;
  static int recordsEnd;
  static int recordSlot;
  static RecordStore recordStore;
  static int[] recordTable;
  static boolean redrawAll;
  static boolean redrawNeeded;
  static short[][] regionGrid;
  static int[] regionOrder;
  static int regionPage;
  static int[] regionPages = new int[16];
  static int[] regionTeams;
  static int releaseTicks;
  static int releaseX;
  static int releaseY;
  static boolean relegated;
  static int remainingMoves;
  static boolean repaint;
  static boolean repaintAll;
  static boolean repaintNeeded;
  static boolean replayActive;
  // The replay's kept frames (GameUi.recordFrame).
  static short[] replayData = new short[8600];
  static int replayEnd;
  static boolean replaying;
  static boolean replayPaused;
  static boolean replayPending;
  static int replayPos;
  static int replaySpeed;
  static int replayStart;
  static Unit reportedUnit;
  static int requestCounter;
  static int reserveCount;
  static int reserveFormation;
  static int reserveIndex;
  static int reserveLineup;
  static boolean reserveLocked;
  static short[] reserveRoster;
  static byte[] reserveSlots;
  static boolean resetDone;
  static boolean resetFlag;
  static boolean resetPending;
  static boolean restartCursor;
  static boolean restoreSelection;
  static boolean resultChanged;
  static byte resultCode;
  static boolean resultDraw;
  static int resultIcon;
  static byte[] resultLog;
  static boolean resultLoss;
  static boolean resultPending;
  static boolean resultsPending;
  static boolean resultWin;
  static int resumeDelay;
  static boolean resumePending;
  static int resumeSlot;
  static int retryCount;
  static boolean returnBack;
  static boolean returnedFromOptions;
  static boolean returnForward;
  static int returnScreen;
  static int returnState;
  static boolean returnToList;
  static int rewardPoints;
  static boolean[] rewards;
  static int rightArrowFrame;
  static boolean rightHeld;
  static int[] rightSlots;
  static int rivalBadge;
  static int roleIndex;
  static String roleText;
  static boolean rookieCleared;
  static int rookieFormation;
  static int rookieIndex;
  static int rookieLineup;
  static int rookieOrder;
  static short[] rookieRoster;
  static int rookieScoreA;
  static int rookieScoreB;
  static short[] rosterCodes;
  static int[] rosterData;
  static short[] rosterIds;
  static byte[] rosterIdx;
  static int rosterIndex;
  static byte[] rosterIndexTable = new byte[12240];
  static boolean rosterMode;
  static int rosterSize;
  static int round;
  static boolean roundCleared;
  static int roundCount;
  static int roundIndex;
  static int[] roundInfo;
  static int[] roundInfoAlt;
  static short[] roundLayout;
  static byte[] roundLog;
  static int roundNumber;
  static int[] roundOffsets;
  static boolean roundOver;
  static int[][] roundSchedule;
  static int roundScore;
  static int[] roundSizes;
  static int[] roundStarts;
  static int[] roundTotals = new int[16];
  static boolean roundWon;
  static int row;
  static int rowCount;
  static int[] rowHeights;
  static int[] rowIcons;
  static String[] rowLabels;
  static int[] rowLengths;
  static int rowPos;
  static int[][] rowsA;
  static int[][] rowsB;
  static int[][] rowsC;
  static int rowStart;
  static int ruleChoice;
  static int ruleSet;
  static int ruleSetB;
  static int runningTotal;
  static int salary;
  static int salePrice;
  static byte[] saveBuffer = new byte[617];
  static byte[] saveBytes;
  static int[] saved;
  static byte[] saveData;
  static int savedCell;
  static int savedCol;
  static int savedCompetition;
  static byte[] savedEntries;
  static boolean saveDisabled;
  static int savedLeague;
  static int savedMode;
  static int savedRow;
  static int savedScrollTop;
  static int savedSelection;
  static int savedStage;
  static byte[] savedState;
  static int savedTarget;
  static int savedVariant;
  static int saveIndex;
  static boolean saveNoticeShown;
  static int saveUnit;
  static int saveVersion;
  static int scale;
  static boolean scenarioActive;
  static int[][] scenarioTable;
  static int[] sceneTable;
  static int sceneX;
  static int sceneY;
  static int[] schedule;
  static int score;
  static int scoreA;
  static boolean scoreApplied;
  static int scoreB;
  static byte[] scoreBytes;
  static int scoreC;
  static int scoreD;
  static int[] scoreEntries;
  static int scoreFormat;
  static int scoreIndex;
  static int[] scoreList = new int[2];
  static int scoreRemainder;
  static int[][] scorerGoals;
  static int[][] scorerIds;
  static int[] scorerShown;
  static int[][] scores;
  static short[][] scoreTable;
  static int[] scratch = new int[4];
  static int screenDelay;
  static Graphics screenGraphics;
  static int screenId;
  static int screenMode;
  static int screenState;
  static int screenTimer;
  static int screenX;
  static int screenY;
  static int scroll;
  static int scrollBase;
  static int scrollCount;
  static int scrollCountB;
  static int scrollDelay;
  static int scrollLimitX;
  static int scrollLimitY;
  static int scrollOffset;
  static int[] scrollOffsetB;
  static int scrollPos;
  static int scrollRow;
  static int scrollTarget;
  static String scrollText;
  static int scrollTop;
  static int scrollWidth;
  static int scrollX;
  static int scrollY;
  static int[] seasonArchive;
  static int seasonCount;
  static byte[] seasonData;
  static boolean seasonFinished;
  static int seasonNumber;
  static int seasonOffset;
  static int seasonPhase;
  static int[] seasonRatings;
  // The three grade texts of the last match, which the result screen shows.
  static int[] seasonResults = gradeCodes = new int[3];
  static int seasonRound;
  static short[][] seasonScoreA;
  static short[][] seasonScoreB;
  static int seasonSlot;
  static int seasonStage;
  static boolean seasonStarted;
  static int[][] seasonStats;
  static int[] seatFlags = new int[2];
  static int seatInfo;
  static short[] seatMap;
  static int[][] seatScores = new int[2][13];
  static int[] secondaryBonus;
  static int[][] secondaryStats;
  static int secondId;
  static String secondInput;
  static int[] secondLayerEntries;
  static String[] secondLayerFiles;
  static boolean secondLeg;
  static int seconds;
  static boolean secondTactic;
  static short[] seedTable;
  static int[] segmentOffsets;
  static int selA;
  static int selB;
  static int selCol;
  static int[] selE;
  static int[] selected;
  static int selectedEntry;
  static int selectedField;
  static int[] selectedIds;
  static int[] selectedIdx;
  static int selectedIndex;
  static String selectedName;
  static int[] selectedOption;
  static int selectedPalette;
  static int selectedRosterIndex;
  static int selectedRow;
  static int selectedSlot = -1;
  static int selectedTeam;
  static int[] selectedTeams;
  static Unit selectedUnit;
  static int selectedUnitId;
  static int selection;
  static boolean selectionActive;
  static int selectionMask;
  static boolean selectionOn;
  static int[] selectionPair;
  static int selectionState;
  static int selectMode;
  static int selfId;
  static int sellerTeam;
  static int selRow;
  static short[] sequence;
  static boolean seriesActive;
  static int seriesLevel;
  static int[][] seriesTable;
  static String serverUrl;
  static boolean sessionActive;
  static boolean sessionBusy;
  static int sessionId;
  static boolean sessionOpen;
  static int sessionSeed;
  static int sessionState;
  static int sessionStep;
  static int[] sets;
  static boolean settingsDirty;
  static int settingsPage;
  static boolean setupDone;
  static boolean sfxOn;
  static javax.microedition.media.Player sfxPlayer;
  static int[] shadeLevels;
  static int shakeTimer;
  static int[][] sharePercent;
  static int shiftedTurn;
  static int[] shirtStyles = new int[2];
  static int shootoutCount;
  static short[] shortBuf;
  static byte[] shortNameBytes = new byte[612];
  static String[] shortNames = new String[205];
  static boolean[] shotResults;
  static boolean shotScored;
  static int shotX;
  static int shotY;
  static boolean showAimLine;
  static boolean showAward;
  static boolean showBottom;
  static boolean showBottomBanner;
  static boolean showChart;
  static boolean showCompactTitle;
  static boolean showCounters;
  static boolean showCursor;
  static boolean showDebug;
  static boolean showDetails;
  static boolean showEnding;
  static boolean showFinal;
  static boolean showFixtures;
  static boolean showHelp;
  static boolean showHint;
  static boolean showingHelp;
  static boolean showItems;
  static boolean showPanel;
  static boolean showRoster;
  static boolean showScores;
  static boolean showSelection;
  static boolean showSummary;
  static boolean showTable;
  static boolean showTop;
  static boolean showTopBanner;
  static boolean showWinner;
  static int sideChoice;
  static int sideFlags;
  static Image sideImage;
  static int[] sideIndices;
  static int sideMode;
  static String[] sideNames = names = new String[2];
  static int[] sideOptions = new int[2];
  static int[] sideOptionsSaved = new int[2];
  static Battle[] sides;
  static int sidesCode;
  static int[][] sideStats = new int[2][13];
  static int sinCache = 128;
  static boolean singleMode;
  static int[] sizeByMode;
  static int[] sizes;
  static int skill;
  // The player career's skills, training, history, events and contracts, which the save keeps and
  // reads back under other names: nothing in this build fills them.
  static byte[] skills = auxBytesA = new byte[0];
  static byte[] skipBuffer;
  static boolean skipRedraw;
  static boolean skipResult;
  static boolean skipSave;
  static boolean skipSetup;
  static int slideOffset;
  static int sliderLevel;
  static int slideSpeed;
  static int[] slotA;
  static byte[] slotBytes;
  static int slotCol;
  static int[] slotColorIdx;
  static int slotCount;
  static int[] slotCounts;
  static byte[] slotData;
  static int[] slotFirstValues;
  static byte[] slotFlags;
  static int[][] slotGrid;
  static short[] slotIcons;
  static int[] slotIds;
  static int slotIndex;
  static int[] slotIndices;
  static String[][] slotNames = nameTable = new String[2][30];
  // The sides' list orders by row (playerOrder), as computeUnitScore and the 301 list read them.
  static byte[][] slotOrder;
  static int[] slotOwners;
  static byte[] slotRecords;
  static int slotRow;
  static short[] slots;
  static int[] slotSecondValues;
  static int slotState;
  static int[][] slotStatRows;
  static int[] slotStats = new int[2100];
  static int[][] slotStatsExtra;
  static byte[] slotTable;
  static short[] slotTeams;
  static int[] slotTemp;
  static String[] slotTexts;
  static int[] slotTypes;
  static short[] slotValues;
  static int[] snapshot;
  static byte[] snData;
  static int snowCount;
  static boolean snowVisible;
  static int sortIndex;
  static int[] sortKeysA;
  static int[] sortKeysB;
  static byte[][] soundData;
  static boolean soundEnabled;
  static byte[] soundFlags;
  static int sourceRoster;
  static int[] spacing;
  static int spareCount;
  static int[] spawnPoints;
  static short[] spawnX;
  static short[] spawnY;
  static boolean[] specialFlags;
  static String specialIcon;
  static byte[] specialIndices;
  static int[] specialPlayerData;
  // No player of the database is the special player (ids start at 1; an empty squad place reads
  // 0).
  static int specialPlayerId = -1;
  static boolean specialRule;
  static boolean specialRules;
  static boolean specialSetup;
  static int specialState;
  static short[] specialValues;
  static int speedIndex;
  static int speedSetting;
  static byte[] speedTab;
  static int spentPoints;
  static int spinAngle;
  static int spinBase;
  static int[] splitRatio;
  static SpriteSheet sprites;
  static int spriteVariant;
  static boolean squadChanged;
  static boolean squadClosed;
  static boolean squadLocked;
  static boolean squadModified;
  static int[][] squadPlayers;
  static int[][] squads;
  // The sides' squad sizes; the career's code reads side 0's as limits[0], rankings[0] and
  // cursorSlots[0], and the ladder's save keeps eleven of them; the transfers' checks read them as
  // playerCounts (the seller on side 0, your club on side 1) and teamCounts.
  static int[] squadSizes = playerCounts = teamCounts = limits = rankings = cursorSlots = new int[11];
  static boolean squadVisible;
  static int srcAnimOffset;
  static int stage;
  static boolean stage2Reset;
  static boolean stage2Transition;
  static int stageChoice;
  static boolean stageComplete;
  static int stageCounter;
  static int stageIndex;
  static int[] stageOffsets;
  static boolean stageOneDone;
  static boolean stageStarted;
  static int stageStep;
  static boolean stageThreeDone;
  static boolean stageTwoDone;
  static byte[] standings;
  static byte[] standingsOrder;
  static int starPlayerId;
  static int startCol;
  static int startLevel;
  static int startSeatA;
  static int startSeatB;
  static int startSeatC;
  static int startSeatD;
  static boolean startSelected;
  static int startSide;
  static short[] startSlots;
  static int[] startStats;
  static int startTime;
  static short[][] statA;
  static short[][] statB;
  static int[][] statBytes;
  static int statColumn;
  static int statCount;
  static int state;
  static byte[] stateBytes;
  static int stateCode;
  static byte[][] stateTable;
  static int[] statIndices;
  static int[] statIndicesB = {0, 1, 2, 3, 4, 5};
  static int statRow;
  static byte[] stats;
  static int[] statsAvailable;
  static int statsBaseY;
  static int statScroll;
  static boolean statsOpen;
  static int statsScroll;
  static boolean statsShown;
  static int statsTeam;
  static byte[] statTable;
  static int statTick;
  static String[] statusLabels = new String[2];
  static String statusMessage;
  static String statusText;
  static int statusTimer;
  static byte[] statValues;
  static int steer;
  static int stepCount;
  static int stepCounter;
  static int stepIndex;
  // The bracket's columns: each side's slot count from the final out (1, 2, 4, 8), then the
  // y pitch of a column's line ends, 18 units a row doubled outwards.
  static int[] stepSizes = {1, 2, 4, 8, 18, 36, 72, 144, 288};
  static RecordStore store;
  static int storeA;
  static int storeB;
  static byte[] storeBuffer;
  static int storeC;
  static int storedDataAvailable;
  static boolean straightShot;
  static StringBuffer[] strBufs;
  static int streakCount;
  static int streamPosition;
  static String[] strings;
  static int subFrame;
  static int subIndex;
  static byte[] subList;
  static int subMenuId;
  static int submenuId;
  static boolean subMenuOpen;
  static int subMode;
  static int subMode2;
  static int subPhase;
  static int[] subsDone;
  static int subSide;
  static int[] subsMade;
  static int[] subsPending;
  static int[] subsPlanned;
  static int subState;
  static int substitutePlayer;
  static boolean substitutionPending;
  static String subtitle;
  static int subType;
  static short[] suitFlags;
  static boolean summaryDone;
  static boolean summarySeen;
  static int supportIndex;
  static boolean survivalMode;
  static boolean suspended;
  static boolean suspendUpdates;
  static int swapCol;
  static boolean swapMode;
  static int[] swapPairs = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  static boolean swapped;
  static boolean swapping;
  static boolean swapReady;
  static int swapRow;
  static boolean swapSides;
  static int[] swapTeams;
  static short[] symbolTable;
  static int tabColumn;
  static int tabIndex;
  static byte[] table;
  static int[][] tableA = new int[5][30];
  static int[][] tableB = new int[5][30];
  static int[][] tableC = new int[5][30];
  static int[][] tableD = new int[5][30];
  static int tablePos;
  static byte[][] tableRows;
  static boolean tableScreen;
  static int[] tactics = new int[2];
  static int tacticScroll;
  static byte[] tacticTable;
  static int tappedDigit;
  static int tapX;
  static int tapY;
  static Unit target;
  static boolean targetMoved;
  static int targetPosition;
  static int[] targets;
  static int targetScreen;
  static int targetX;
  static int targetY;
  static int[] tbl;
  static byte[][][] teamBoard;
  static byte[] teamBytes;
  static int[] teamCandidates;
  static boolean teamChanged;
  static short[] teamChoices;
  static int teamCount;
  static int[] teamCounts;
  static byte[] teamData;
  static boolean teamEdited;
  static int teamFlag;
  static int[] teamFlags = new int[204];
  static int[] teamGoals;
  static byte[] teamGrades;
  static short[][] teamGrid;
  static short[] teamIds;
  static int teamIndex;
  static boolean teamMode;
  static String[] teamNames;
  static int[] teamPoints;
  static int[][] teamPool;
  static short[] teamRatings;
  static boolean teamReady;
  // The teams' wins, draws and losses, three bytes a team; game_sav keeps the first 570 bytes
  // (packSaveData), teams 0 to 189, and the others' records last for the run.
  static byte[] teamRecords = cacheBuffer = new byte[612];
  static Battle[] teams;
  static int[] teamScores;
  static int[] teamSpeeds;
  static int[][] teamStats;
  static int[] teamStrengths;
  static int[] teamTypes;
  static StringBuffer tempBuffer;
  static Object text;
  static StringBuffer textBuffer;
  static byte[] textBytes;
  static boolean textChanged;
  static byte[] textData;
  static boolean textEntryOpen;
  static boolean textFits;
  static int textMode;
  static int textOffset;
  static boolean textPrepared;
  static Object textResource;
  static String[] texts;
  static int textWidth;
  static int textX;
  static int textY;
  static byte[] tfData = new byte[205];
  static byte[] tfRecords;
  static int[] thirdLayerEntries;
  static String[] thirdLayerFiles;
  static boolean thirdTactic;
  static boolean thresholdReached;
  static int tick;
  static int tickCount;
  static boolean ticking;
  static int ticks;
  static int tier;
  static int[] tierBounds;
  static int tierLevel;
  static short[][] tierTeams;
  static int tileBottom;
  static int[] tileCol = new int[2];
  static byte[][] tileFlips;
  static short[][] tileGrid;
  static byte[][] tileLayers;
  static int tileLeft;
  static int[] tileMask;
  static int[] tileOffsets;
  static int tileRight;
  static boolean tileScale;
  static int[] tileSetColumns;
  static Image[] tileSets;
  static int tileTop;
  static short[] tileUnits;
  static int tileX;
  static int tileY;
  static int time;
  static int timeIndex;
  static int timeLeft;
  static int timeLimit;

  // The match lengths offered, in minutes.
  static int[] timeOptions = {2, 4, 6, 8, 10};
  static int timer;
  static int timerA;
  static int timerB;
  static int timerC;
  static boolean timerRunning;
  static boolean timerRunning2;
  static Image[] tintedImages;
  static String title;
  static int titleIndex;
  static int titleNumber;
  static String titleText;
  static int tmpSlot;
  static byte[] tnData;
  static boolean toggleAvailable;
  static boolean tonePlayed;
  static boolean topDivision;
  static boolean topIsActive;
  static int[] topLayerEntries;
  static String[] topLayerFiles;
  static int totalCost;
  static int totalDraws;
  static int totalLosses;
  static int totalPoints;
  static int totalWins;
  static int touchX;
  static int touchY;
  static boolean tournamentMode;
  static int tournamentProgress;
  static int trackedGoals;
  static byte[] trailerBlock;
  static byte[] training = auxBytesB = new byte[0];
  static int trainPage;
  static int transition;
  static boolean transitioning;
  static String transitionKey;
  static int transitionStep;
  static int transitionType;
  static boolean trialActive;
  static int trialLevel;
  static int[][] trialTable;
  static int[] tripleTable;
  // 110's names for a career's clubs and your seat among them (careerTeams, careerSlot).
  static short[] trophyIcons;
  static int trophyIndex;
  static int turn;
  static boolean turnActive;
  static int turnCount;
  static int turnLimit;
  static int turnState;
  static int turnTimerA;
  static int turnTimerB;
  static boolean tutorialActive;
  static int tutorialFlags;
  static int tutorialStage;
  static int[] typeBytes;
  static int[] unitCounts;
  static int[] unitDefs;
  static String[] unitLabels;
  static int[] unitLevels;
  static String[] unitNames;
  static int[] unitSizes;
  static int[] unitState;
  static byte[] unitTable;
  static String[] unitTitles;
  static int unlockLevel;
  static int unlockMask = 511;
  static boolean unlockPending;
  static byte[] unlocks;
  static int unlockScreen;
  static int updateState;
  static boolean upHeld;
  static int upperBase;
  static String urlPrefix;
  static int[][] usageCounts;
  static boolean useAltCursor;
  static boolean useCustom;
  static boolean useCustomBadges;
  static boolean useExtendedChars;
  static boolean useSlotGrid;
  static String valueLeft;
  static String valueRight;
  static int valueX = 110;
  static int variant;
  static int velX;
  static int velY;
  static int venue;
  // The layout of each stadium (the last entry for a random one).
  static int[] venueLayout = {0, 1, 2, 0, 1, 2, 0};
  static int verticalShift;
  static boolean vibrationEnabled;
  static int viewHeight;
  static int viewMode;
  static int viewWidth;
  static int viewX;
  static int viewY;
  static short[][] virusBoard;
  static int virusCount;
  static short[] viruses;
  static int[] virusInfo;
  static int[] virusPalette;
  static int virusSetIndex;
  static int visibleEntries;
  static int visibleItemCount;
  static int wageBill;
  static int warningCount;
  static boolean wasFlipped;
  // A player's value (computeUnitScore): four positions (keeper, defence, midfield, attack) of six
  // weights, one for each rated stat, in the order the sum takes them; the competitions' save
  // keeps the first sixteen.
  static int[] weights = {10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10,
      10, 10, 10, 10, 10, 10};
  static int[] weightTable;
  static int weightTotal;
  static boolean wideBoard;
  static boolean wideList;
  static int windDirection;
  static int windTimer;
  static int winner;
  static int wipeWidth;
  static boolean wrapEnabled;
  static int[] xCounts;
  static int[] xScroll = new int[2];
  static int[] yCounts;
  static int yOffset;
  static int[] yScroll = new int[2];
  static int zoom;

  static boolean anyKeyPressed(int side) {
    return keyPressed(-1, side);
  }
  static void applyEffect(int effect) {
    pendingEffect = effect;
  }
  // The side's team is kept by loadSlot's callers (selectedTeams): nothing more is kept for it.
  static void assignTeam(int side, int team) {
  }
  // Adds from's player in slot to the end of to's roster, which side 1 holds; a full roster takes none.
  static boolean canTransfer(int from, int slot, int to) {
    if (squadSizes[1] >= 30)
      return false;
    int id = GameScreen.readSlotValue(from, slot);
    ptData[to * 60 + squadSizes[1] * 2] = (byte) (id >> 8);
    ptData[to * 60 + squadSizes[1]++ * 2 + 1] = (byte) id;
    return true;
  }
  // The copied screens' name for cycleSelection.
  static int cycleIndex(int decKey, int incKey, int value, int count, boolean wrap) {
    return cycleSelection(decKey, incKey, value, count, wrap);
  }

  // Moves value one step down with key decKey and up with key incKey among count values; wrap
  // carries it round from one end to the other, otherwise it stops at the ends.
  static int cycleSelection(int decKey, int incKey, int value, int count, boolean wrap) {
    if (isKeyPressed(decKey)) {
      value = value > 0 ? value - 1 : wrap ? count - 1 : 0;
    } else if (isKeyPressed(incKey)) {
      value = value < count - 1 ? value + 1 : wrap ? 0 : count - 1;
    }
    return value;
  }
  // A dark band width wide at x, y: a line top px thick, the band height px high, then a line
  // bottom px thick. Its art is missing, so it is drawn plain.
  static void drawBand(Graphics g, int x, int y, int width, int top, int height, int bottom) {
    g.setColor(0x6EAD0B);
    g.fillRect(x, y, width, top + height + bottom);
    g.setColor(0x0A1440);
    g.fillRect(x, y + top, width, height);
  }
  // A bar of segments boxes at x, y, value (0 to 100) of them lit.
  static void drawBar(int x, int y, int value, int segments) {
    for (int i = 0; i < segments; i++) {
      graphics.setColor(i * 100 < value * segments ? 0xFFD040 : 0x503768);
      graphics.fillRect(x + i * 11, y, 9, 6);
    }
  }
  // The copied screens' name for drawBand.
  static void drawBox(Graphics g, int x, int y, int width, int top, int height, int bottom) {
    drawBand(g, x, y, width, top, height, bottom);
  }
  // Pixels of data (ARGB, scanLength a row from offset) as a width by height block at x, y.
  static void drawBuffer(Graphics g, int[] data, int offset, int scanLength, int x, int y, int width, int height, boolean alpha) {
    g.drawRGB(data, offset, scanLength, x, y, width, height, alpha);
  }
  // A team's card on the group board: its badge.
  static void drawCard(Graphics g, int team, int x, int y) {
    BoardUtil.drawUnitIcon(g, team, x, y);
  }

  // An honours icon is art, which is missing.
  static void drawEntryIcon(int icon, int frame) {
    
  }
  // The bar under a list's column headers, from left to right at y; its art is missing, so it is
  // a plain line.
  static void drawHeaderBar(int left, int right, int y, int style) {
    BoardUtil.drawSeparator(left, y, right, y);
  }
  // A list's scroll arrows are art, which is missing.
  static void drawHighlight(int x, int y, int height, int icon) {
  }
  // The side's badge.
  static void drawIcon(int side, int x, int y) {
    drawMarker(side, x, y);
  }
  // A menu entry's icon is art, which is missing.
  static void drawImage(int entry, int icon) {
  }
  // The copied screens' name for drawImageRegion.
  static void drawImage(Graphics g, Image image, int x, int y, int frames, int anchor, int frame) {
    drawImageRegion(g, image, x, y, frames, anchor, frame);
  }
  // The copied screens' name for drawImageRegion.
  static void drawImageAt(Graphics g, Image image, int x, int y, int frames, int anchor, int frame) {
    drawImageRegion(g, image, x, y, frames, anchor, frame);
  }
  // Frame frame of an image cut across into frames equal frames, from y down: anchor 2 centres it
  // on x, 4 ends it at x, otherwise it starts at x. An image not loaded (its art is missing)
  // draws nothing.
  static void drawImageRegion(Graphics g, Image image, int x, int y, int frames, int anchor, int frame) {
    if (image == null) {
      return;
    }
    int width = image.getWidth() / frames;
    if ((anchor & 2) != 0) {
      x -= width / 2;
    } else if ((anchor & 4) != 0) {
      x -= width;
    }
    g.drawRegion(image, frame * width, 0, width, image.getHeight(), javax.microedition.lcdui.game.Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
  }
  // The arrows beside a value that left and right change are art, which is missing.
  static void drawIndicator(int x, int y, int width, int frame) {
  }
  // The marker round a value: BoardUtil's.
  static void drawLabel(int x, int y, int width, int height, int style) {
    BoardUtil.drawLine(x, y, width, height, style);
  }
  // The copied screens' name for drawText.
  static void drawLabel(Graphics g, String text, int x, int y, int font, int anchor, int color) {
    drawText(g, text, x, y, font, anchor, color);
  }
  // The blinking marker beside a name entry's field: blank art.
  static void drawMarker(int x, int y) {
  }
  // The side's badge where no image of it is kept (playerImages).
  static void drawMarker(int side, int x, int y) {
    BoardUtil.drawUnitIcon(graphics, playerUnits[side], x, y);
  }

  // Draws the items (text ids) from scrollTop up to end, a row of 40 px each from y down, centred
  // on x, the one at cursor highlighted. rows is the page size the list scrolls by.
  static void drawMenuList(Graphics g, int x, int y, int end, int cursor, int[] items, int rows) {
    for (int i = scrollTop; i < end; i++) {
      drawText(g, strings[items[i]], x, y + (i - scrollTop) * 40, 2, 2, i == cursor ? 1 : 0);
    }
  }
  // The copied screens' name for drawTile.
  static void drawMetric(int x, int y, int font, int side, int first, int layer, int color) {
    drawTile(x, y, font, side, first, layer, color);
  }
  // The side's badge where no image of it is kept.
  static void drawNoBadge(int side, int x, int y) {
    drawMarker(side, x, y);
  }
  // A team's badge, as the grid draws it.
  static void drawNumber(Graphics g, int team, int x, int y) {
    BoardUtil.drawUnitIcon(g, team, x, y);
  }
  // A number as text, drawn as drawText draws it.
  static void drawNumber(Graphics g, int number, int x, int y, int font, int anchor, int color) {
    drawText(g, String.valueOf(number), x, y, font, anchor, color);
  }
  // The side's badge where no image of it is kept.
  static void drawPlaceholder(int side, int x, int y) {
    drawMarker(side, x, y);
  }
  // A sprite's frame is art, which is missing.
  static void drawSprite(int x, int y, int sprite, int frame, int flags) {
  }
  // A team's badge in the bracket is art, which is missing.
  static void drawSprite(Graphics g, int sprite, int x, int y, int frame, int anchor, int flags) {
  }

  // The hint line at the foot of the screen.
  static void drawStatusText(String text) {
    drawTextBar(text, 0, 379, 240, 21);
  }
  // A team's badge, as the grid draws it.
  static void drawTeamBadge(Graphics g, int team, int x, int y) {
    BoardUtil.drawUnitIcon(g, team, x, y);
  }

  // Draws text in font id font from y down and returns its width: anchor 2 centres it on x, 4 ends
  // it at x, otherwise it starts at x. Colour 0 is white, any other the highlight.
  static int drawText(Graphics g, String text, int x, int y, int font, int anchor, int color) {
    Font face = Renderer.fonts[20 + font].font;
    int width = face.stringWidth(text);
    if ((anchor & 2) != 0) {
      x -= width / 2;
    } else if ((anchor & 4) != 0) {
      x -= width;
    }
    g.setFont(face);
    g.setColor(color == 0 ? 0xFFFFFF : 0xFFD040);
    g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    return width;
  }
  // drawText with a shadow: the system font has no shadow to add.
  static int drawText(Graphics g, String text, int x, int y, int font, int anchor, int color, boolean shadow) {
    return drawText(g, text, x, y, font, anchor, color);
  }
  // The copied screens' name for drawTextBlock.
  static void drawText(String text, int x, int y, int lineHeight, int font, int anchor, int color, int maxLines) {
    drawTextBlock(text, x, y, lineHeight, font, anchor, color, maxLines);
  }

  // A bar at x, y with text centred in it.
  static void drawTextBar(String text, int x, int y, int width, int height) {
    graphics.setClip(x, y, width, height);
    graphics.setColor(0x0A1440);
    graphics.fillRect(x, y, width, height);
    drawText(graphics, text, x + width / 2, y + (height - Renderer.fonts[20].font.getHeight()) / 2, 0, 2, 0);
    graphics.setClip(0, 0, 240, 400);
  }

  // The lines of text (split at '^') one under another from y, lineHeight apart, drawn as drawText
  // does; maxLines -1 draws them all.
  static void drawTextBlock(String text, int x, int y, int lineHeight, int font, int anchor, int color, int maxLines) {
    int start = 0;
    for (int line = 0; line != maxLines; line++) {
      int end = text.indexOf('^', start);
      drawText(graphics, end < 0 ? text.substring(start) : text.substring(start, end), x, y + line * lineHeight, font, anchor, color);
      if (end < 0) {
        return;
      }
      start = end + 1;
    }
  }
  // The six-stat chart round x, y of the side's loaded stats (sideStats), as Input draws it.
  static void drawTile(int x, int y, int font, int side, int first, int layer, int color) {
    Input.drawStatBars(x, y, font, sideStats[side], first, layer, color);
  }
  // The copied screens' name for drawBar.
  static void drawValue(int x, int y, int value, int segments) {
    drawBar(x, y, value, segments);
  }
  // The season's place is the player's slot's place in the last ranking.
  static void finishSeason() {
    finalRank = rankPosition;
  }
  static void focusCursor(boolean jump, Unit unit, boolean still) {
    GameScreenManager.project(unit.x, unit.y, 0);
    placeCursor(jump, screenX, screenY, 0, -1);
  }
  // An amount of money, as the game shows one.
  static String formatNumber(int value) {
    return Input.formatAmount(value);
  }
  // The copied screens' name for wrapText.
  static String formatString(String text, int width) {
    return wrapText(text, width);
  }
  // A glyph's advance in a font, which the font's widths hold.
  static int glyphAdvance(BattleSprites font, int glyph) {
    return font.widths[(glyph << 2) + 2];
  }
  // How many of the stores of edited teams hold a record.
  static int hasStoredData() {
    int count = 0;
    String[] names = {"db_pt", "db_tf", "db_tn", "db_sn"};
    for (int i = 0; i < names.length; i++) {
      try {
        RecordStore store = RecordStore.openRecordStore(names[i], false);
        count += store.getNumRecords() > 0 ? 1 : 0;
        store.closeRecordStore();
      } catch (Exception e) {
        // No such store.
      }
    }
    return count;
  }
  static boolean inRect(int px, int py, int x, int y, int w, int h) {
    return px >= x && py >= y && px < x + w && py < y + h;
  }
  // The copied screens' name for keyDown.
  static boolean isHeld(int mask) {
    return keyDown(mask);
  }
  // Keys of mask held now; side is the human's, whose keys these are.
  static boolean isKeyDown(int mask, int side) {
    return keyDown(mask);
  }

  // Keys of mask pressed a second time in quick succession this frame (the key loop's keyHeld).
  static boolean isKeyHeld(int mask) {
    return (keyHeld[0] & mask) != 0;
  }

  // Keys of mask that went down this frame.
  static boolean isKeyPressed(int mask) {
    return (keyPressed[0] & mask) != 0;
  }

  // Whether any key came up this frame.
  static boolean isKeyReleased() {
    return keyReleased[0] != 0;
  }
  // Keys of mask that went down this frame; side is the human's, whose keys these are.
  static boolean isKeyTapped(int mask, int side) {
    return keyTapped(mask);
  }
  static boolean keyDown(int mask) {
    return (keyDown[0] & mask) != 0;
  }
  static boolean keyHeld(int mask, int side) {
    return isKeyHeld(mask);
  }
  // Keys of mask that went down this frame; side is the human's, whose keys these are.
  static boolean keyPressed(int mask, int side) {
    return isKeyPressed(mask);
  }
  static boolean keyTapped(int mask) {
    return isKeyPressed(mask);
  }
  // The cursor at (x, y) on the match's map with animation anim; with jump the camera looks there.
  static void placeCursor(boolean jump, int x, int y, int anim, int dir) {
    Resources.cursor.worldX = x;
    Resources.cursor.worldY = y;
    Resources.cursor.setAnimation(anim, true);
    if (jump) {
      GameScreenManager.setAimPoint(x, y);
    }
  }
  // The name shown beside a team's badge.
  static String portraitLabel(int team) {
    return GameScreen.getDisplayName(team);
  }
  // The screen is drawn anew.
  static void redraw() {
    BoardUtil.refresh();
  }

  // The screens hold no images of their own to let go: the art is missing.
  static void releaseScreenResources() {
    
  }

  // Keys held across the pause are forgotten and the screen is drawn anew.
  static void resume() {
    GameScreen.clearPressState();
    repaintAll = true;
  }
  // After a jump the cursor stands on the cell (row, col) of a region (4-column page): a pick records
  // that cell.
  static void selectCell(int region, int row, int col) {
    jumped = true;
    savedRow = row;
    savedCol = col;
  }
  // The copied screens' name for assignTeam.
  static void selectSlot(int side, int team) {
    assignTeam(side, team);
  }
  // The row in focus (focusRow); -1 for none.
  static void setFocus(int row) {
    focusRow = row;
  }
  // The strip's hint text (id) at the foot of the screen.
  static void setLayer(int id, boolean top) {
    drawTextBar(strings[id], 0, 379, 240, 21);
  }
  // A scene sprite (sprite) shown in frame: the match's art is blank, so there is nothing to set.
  static void setSprite(int frame, int sprite) {
  }
  // The copied screens' name for placeCursor.
  static void setView(boolean jump, int x, int y, int anim, int dir) {
    placeCursor(jump, x, y, anim, dir);
  }

  // The pause menu to show: 8 in a match, 11 elsewhere.
  static void showMenu(int state) {
    menuState = state;
  }
  // A text's width in font 2, the one wrapText breaks lines for.
  static int stringWidth(String text) {
    return GameScreen.measureText(text, 2);
  }
  // The link's frame count is kept with the other phone's; no link is open in this build.
  static void syncFrame() {
  }

  // Saves data as record 1 of the named store, or reads record 1 back into the result; saving
  // null deletes the store, and a store with nothing in it reads back as data.
  static byte[] syncRecordArray(boolean save, byte[] data, String name) {
    RecordStore store = null;
    try {
      if (save && data == null) {
        RecordStore.deleteRecordStore(name);
        return null;
      }
      store = RecordStore.openRecordStore(name, true);
      if (!save) {
        // A table read back keeps its object, which other names may hold too.
        byte[] stored = store.getNumRecords() > 0 ? store.getRecord(1) : null;
        if (stored != null && data != null && stored.length == data.length) {
          System.arraycopy(stored, 0, data, 0, data.length);
        } else if (stored != null) {
          data = stored;
        }
      } else if (store.getNumRecords() == 0) {
        store.addRecord(data, 0, data.length);
      } else {
        store.setRecord(1, data, 0, data.length);
      }
      store.closeRecordStore();
    } catch (Exception e) {
      // A store that cannot be opened leaves data as it was.
      if (store != null) {
        try {
          store.closeRecordStore();
        } catch (Exception closeError) {
          // Already closed.
        }
      }
    }
    return data;
  }

  static String wrapText(String text, int width) {
    return wrapLines(text, width, 2);
  }
  // Breaks text at its spaces into lines of at most width pixels in the font, joined by '^'; a
  // '^' already in the text keeps its break.
  static String wrapLines(String text, int width, int font) {
    StringBuffer out = new StringBuffer();
    StringBuffer line = new StringBuffer();
    for (int i = 0; i <= text.length(); ) {
      int end = i;
      while (end < text.length() && text.charAt(end) != ' ' && text.charAt(end) != '^') {
        end++;
      }
      String word = text.substring(i, end);
      if (line.length() > 0 && GameScreen.measureText(line + " " + word, font) > width) {
        out.append(line).append('^');
        line.setLength(0);
      }
      line.append(line.length() > 0 ? " " : "").append(word);
      if (end < text.length() && text.charAt(end) == '^') {
        out.append(line).append('^');
        line.setLength(0);
      }
      i = end + 1;
    }
    return out.append(line).toString();
  }

  // The pieces hold one table under several names: each name is the same object.
  static {
    curledVirus = playerUnits = selectedTeams;
    inputFields = nameBuffers;
    viruses = slotIcons = itemIds = slotTeams;
    defaultsA = goalTable = statA = seasonScoreA = new short[5][30];
    defaultsB = avgRatings = new short[5][30];
    defaultsC = assistTable = statB = seasonScoreB = new short[5][30];
    bonusArr = formHistory = new byte[4][10];
    virusPalette = kitColors;
    // The teams' ratings (loadSlot, 104) and the match's figures (106, 143) are two tables.
    scores = sideStats;
    // The sides' players' names by record, which loadTeamPlayers writes and 106's scorers read.
    playerNames = slotNames;
    sharePercent = matchStats = new int[2][13];
    playerLabels = profileNames = sideNames;
    teamNames = slotTexts = unitTitles = itemNames = unitNames = shortNames;
    listSizes = slotCounts = unitCounts = boardCount = squadSizes;
    optionG = teamTypes = tactics;
    brandIds = venueLayout;
    teamStrengths = defenceBias;
    teamSpeeds = attackBias;
    cursorTable = pickHistory;
    dbPt = ptData = playerTable = slotBytes = rosterIndexTable;
    unitLevels = attackBias;
    selectedOption = formation;
    dbTf = tacticTable = tfData;
    dbTn = tnData = longNameBytes;
    dbSn = snData = shortNameBytes;
    stats = soundFlags = playerData;
    statIndices = GameScreen.PLAYER_STATS;
    clearTeamNames();
    // The club's transfer bids (ten 12-byte records), which a release weighs (validateAction), an
    // offer is checked against (canPlace) and written to (placeUnit), and 507 lists: none (byte 2
    // is -1) until a career makes its own.
    offerSlots = savedEntries = unitTable = entryTable = new byte[120];
    for (int i = 0; i < 120; i++) {
      entryTable[i] = -1;
    }
    slotOrder = playerOrder;
    // The two sides' badges as images: their art is missing, so 515 draws side 0's badge in their
    // place.
    portraits = new Image[2];
    // The sides' squads as the copied screens name them (Team.teams, Battle.squads), where a
    // player of the eleven has his place (role, position): his record's (loadTeamPlayers).
    Team.teams = Battle.squads = new Team[2];
    for (int side = 0; side < 2; side++) {
      Team.teams[side] = new Team();
      Team.teams[side].players = new Player[30];
      for (int i = 0; i < 30; i++) {
        Team.teams[side].players[i] = new Player();
      }
    }
    // No data holds a player's value, so it is worked out plainly from its stats: a stat of 50 +
    // 3n (n of 0 to 15, as loadTeamPlayers makes them) rates n (ratingTable, from the best at 0),
    // each position weighs the six stats alike (weights), and each of the eight skills of byte 32
    // adds one to the value (bonusTable, in tenths). A player of n 8 is worth 72.
    ratingTable = new int[16];
    for (int i = 0; i < 16; i++) {
      ratingTable[i] = 15 - i;
    }
    bonusTable = new int[] {10, 10, 10, 10, 10, 10, 10, 10};
    // A bid's answer (placeUnit, advanceTurns), by its tier (its amount against the player's value:
    // 120 % and up, 90 %, 70 %, below): three figures in %, the first the chance that the club asks
    // for more, and the club accepts below 100 less the first twice and the third; what the three
    // leave to 100 is the roll's spread (the record's low nibble), which narrows the acceptance. So
    // a bid of 120 % is accepted, one below 70 % never. A club that asked for more accepts a raised
    // bid by its rise (130 %, 110 %, 100 % and up: bonusBase).
    outcomeOdds = gradeThresholds = new int[] {0, 100, 0, 20, 60, 10, 20, 30, 40, 10, 0, 80};
    bonusBase = new int[] {90, 60, 30};
    // Each bid's answer in the round (unitState), which the hub's OK on the answers clears.
    unitState = entryMarks = new int[10];
  }

  // No team has a name of the user's: the name readers stop at the first -1.
  static void clearTeamNames() {
    for (int i = 0; i < longNameBytes.length; i++) {
      longNameBytes[i] = -1;
    }
    for (int i = 0; i < shortNameBytes.length; i++) {
      shortNameBytes[i] = -1;
    }
  }
}
