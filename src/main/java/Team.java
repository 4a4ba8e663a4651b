class Team {
  void setOption(int option) {
    throw new IllegalStateException("unwritten: Team.setOption");
  }
  int side;
  int index;
  int controller;
  int score;
  static Player activePlayer;
  static int activeSide;
  static int activeTeam;
  static int aim;
  boolean attacksRight;
  boolean[] available;
  static Team away;
  static Team awayTeam;
  static Player calloutPlayer;
  int count;
  static Team current;
  static int cursorX;
  static boolean flagSet;
  static Entity focus;
  static int focusIndex;
  static Player focusPlayer;
  static int gamePhase;
  static int gameState;
  static boolean hasFocus;
  static Team home;
  static Team homeTeam;
  int kind;
  static int leftIndex;
  static int matchState;
  static int mode;
  static boolean pending;
  static int pendingIndex;
  static int phase;
  static int phaseStep;
  static int phaseTimer;
  Player[] players;
  static int possessionTeam;
  int progress;
  static int radarAngle;
  static boolean radarDirty;
  static int radarRadius;
  static Player reservePlayer;
  static int rightIndex;
  static Entity selectedIndex;
  static Screen setPieceTaker;
  static int shotCount;
  static boolean[] shotResults;
  static boolean showName;
  static Team squad;
  static Team[] squads;
  static int stage;
  static int stageKind;
  static int stepCount;
  static int subPhase;
  static int subState;
  static int subTimer;
  static Team[] teams;
  static int transitionTimer;
  static int trend;
  static void advanceState(int p0) {
    throw new IllegalStateException("unwritten: Team.advanceState");
  }
  static int getDistance() {
    throw new IllegalStateException("unwritten: Team.getDistance");
  }
  static boolean hasBonus() {
    throw new IllegalStateException("unwritten: Team.hasBonus");
  }
  static boolean isDetailed() {
    throw new IllegalStateException("unwritten: Team.isDetailed");
  }
  static boolean isDistanceShown() {
    throw new IllegalStateException("unwritten: Team.isDistanceShown");
  }
  static boolean isRadarShown() {
    throw new IllegalStateException("unwritten: Team.isRadarShown");
  }
  static boolean isReady() {
    throw new IllegalStateException("unwritten: Team.isReady");
  }
  static void nextState() {
    throw new IllegalStateException("unwritten: Team.nextState");
  }
  static void processPending() {
    throw new IllegalStateException("unwritten: Team.processPending");
  }
}
