//### This file created by BYACC 1.8(/Java extension  1.15)
//### Java capabilities added 7 Jan 97, Bob Jamison
//### Updated : 27 Nov 97  -- Bob Jamison, Joe Nieten
//###           01 Jan 98  -- Bob Jamison -- fixed generic semantic constructor
//###           01 Jun 99  -- Bob Jamison -- added Runnable support
//###           06 Aug 00  -- Bob Jamison -- made state variables class-global
//###           03 Jan 01  -- Bob Jamison -- improved flags, tracing
//###           16 May 01  -- Bob Jamison -- added custom stack sizing
//###           04 Mar 02  -- Yuval Oren  -- improved java performance, added options
//###           14 Mar 02  -- Tomas Hurka -- -d support, static initializer workaround
//### Please send bug reports to tom@hukatronic.cz
//### static char yysccsid[] = "@(#)yaccpar	1.8 (Berkeley) 01/20/90";



package Markov.Doc;



//#line 8 "MCompilTranslate.y"
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogsParser;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtDecimalFormat;
import Cvt.Util.CvtNumber;

import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;
//#line 27 "MCompilTranslate.java"




public class MCompilTranslate
             extends FormatLogsParser
{

boolean yydebug;        //do I want debug output?
int yynerrs;            //number of errors so far
int yyerrflag;          //was there an error?
int yychar;             //the current working character

//########## MESSAGES ##########
//###############################################################
// method: debug
//###############################################################
void debug(String msg)
{
  if (yydebug)
    System.out.println(msg);
}

//########## STATE STACK ##########
final static int YYSTACKSIZE = 500;  //maximum stack size
int statestk[] = new int[YYSTACKSIZE]; //state stack
int stateptr;
int stateptrmax;                     //highest index of stackptr
int statemax;                        //state when highest index reached
//###############################################################
// methods: state stack push,pop,drop,peek
//###############################################################
final void state_push(int state)
{
  try {
		stateptr++;
		statestk[stateptr]=state;
	 }
	 catch (ArrayIndexOutOfBoundsException e) {
     int oldsize = statestk.length;
     int newsize = oldsize * 2;
     int[] newstack = new int[newsize];
     System.arraycopy(statestk,0,newstack,0,oldsize);
     statestk = newstack;
     statestk[stateptr]=state;
  }
}
final int state_pop()
{
  return statestk[stateptr--];
}
final void state_drop(int cnt)
{
  stateptr -= cnt; 
}
final int state_peek(int relative)
{
  return statestk[stateptr-relative];
}
//###############################################################
// method: init_stacks : allocate and prepare stacks
//###############################################################
final boolean init_stacks()
{
  stateptr = -1;
  val_init();
  return true;
}
//###############################################################
// method: dump_stacks : show n levels of the stacks
//###############################################################
void dump_stacks(int count)
{
int i;
  System.out.println("=index==state====value=     s:"+stateptr+"  v:"+valptr);
  for (i=0;i<count;i++)
    System.out.println(" "+i+"    "+statestk[i]+"      "+valstk[i]);
  System.out.println("======================");
}


//########## SEMANTIC VALUES ##########
//## **user defined:MCompilTranslateVal
String   yytext;//user variable to return contextual strings
MCompilTranslateVal yyval; //used to return semantic vals from action routines
MCompilTranslateVal yylval;//the 'lval' (result) I got from yylex()
MCompilTranslateVal valstk[] = new MCompilTranslateVal[YYSTACKSIZE];
int valptr;
//###############################################################
// methods: value stack push,pop,drop,peek.
//###############################################################
final void val_init()
{
  yyval=new MCompilTranslateVal();
  yylval=new MCompilTranslateVal();
  valptr=-1;
}
final void val_push(MCompilTranslateVal val)
{
  try {
    valptr++;
    valstk[valptr]=val;
  }
  catch (ArrayIndexOutOfBoundsException e) {
    int oldsize = valstk.length;
    int newsize = oldsize*2;
    MCompilTranslateVal[] newstack = new MCompilTranslateVal[newsize];
    System.arraycopy(valstk,0,newstack,0,oldsize);
    valstk = newstack;
    valstk[valptr]=val;
  }
}
final MCompilTranslateVal val_pop()
{
  return valstk[valptr--];
}
final void val_drop(int cnt)
{
  valptr -= cnt;
}
final MCompilTranslateVal val_peek(int relative)
{
  return valstk[valptr-relative];
}
final MCompilTranslateVal dup_yyval(MCompilTranslateVal val)
{
  return val;
}
//#### end semantic value section ####
public final static short RATE_MODE=257;
public final static short MATRIX_MODE=258;
public final static short NUMBER=259;
public final static short IDENT=260;
public final static short UNKNOWN=261;
public final static short UMINUS=262;
public final static short YYERRCODE=256;
final static short yylhs[] = {                           -1,
    0,    1,    1,    1,    1,    1,    1,    1,    1,
};
final static short yylen[] = {                            2,
    1,    3,    3,    3,    3,    2,    3,    1,    1,
};
final static short yydefred[] = {                         0,
    8,    9,    0,    0,    0,    0,    6,    0,    0,    0,
    0,    0,    7,    0,    0,    4,    5,
};
final static short yydgoto[] = {                          5,
    6,
};
final static short yysindex[] = {                       -40,
    0,    0,  -40,  -40,    0,  -19,    0,  -25,  -40,  -40,
  -40,  -40,    0,  -39,  -39,    0,    0,
};
final static short yyrindex[] = {                         0,
    0,    0,    0,    0,    0,    4,    0,    0,    0,    0,
    0,    0,    0,    1,    2,    0,    0,
};
final static short yygindex[] = {                         0,
    3,
};
final static int YYTABLESIZE=220;
static short yytable[];
static { yytable();}
static void yytable(){
yytable = new short[]{                          4,
    2,    3,   11,    1,    3,    7,    8,   12,    0,    0,
    0,   14,   15,   16,   17,   13,   11,    9,    0,   10,
    0,   12,   11,    9,    0,   10,    0,   12,    0,    0,
    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,
    0,    2,    3,    2,    3,    2,    3,    0,    0,    0,
    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,
    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,
    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,
    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,
    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,
    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,
    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,
    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,
    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,
    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,
    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,
    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,
    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,
    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,
    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,
    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,
    0,    0,    0,    0,    0,    0,    0,    0,    1,    2,
};
}
static short yycheck[];
static { yycheck(); }
static void yycheck() {
yycheck = new short[] {                         40,
    0,    0,   42,    0,   45,    3,    4,   47,   -1,   -1,
   -1,    9,   10,   11,   12,   41,   42,   43,   -1,   45,
   -1,   47,   42,   43,   -1,   45,   -1,   47,   -1,   -1,
   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,
   -1,   41,   41,   43,   43,   45,   45,   -1,   -1,   -1,
   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,
   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,
   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,
   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,
   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,
   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,
   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,
   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,
   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,
   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,
   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,
   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,
   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,
   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,
   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,
   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,
   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,  259,  260,
};
}
final static short YYFINAL=5;
final static short YYMAXTOKEN=262;
final static String yyname[] = {
"end-of-file",null,null,null,null,null,null,null,null,null,null,null,null,null,
null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,
null,null,null,null,null,null,null,null,null,null,"'('","')'","'*'","'+'",null,
"'-'",null,"'/'",null,null,null,null,null,null,null,null,null,null,null,null,
null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,
null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,
null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,
null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,
null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,
null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,
null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,
null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,
null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,
null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,
null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,
null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,
null,null,null,null,null,"RATE_MODE","MATRIX_MODE","NUMBER","IDENT","UNKNOWN",
"UMINUS",
};
final static String yyrule[] = {
"$accept : input",
"input : expr",
"expr : expr '+' expr",
"expr : expr '-' expr",
"expr : expr '*' expr",
"expr : expr '/' expr",
"expr : '-' expr",
"expr : '(' expr ')'",
"expr : NUMBER",
"expr : IDENT",
};

//#line 40 "MCompilTranslate.y"

	public final static String XML_XPR_EXP_DIV = "div";

	private CvtDecimalFormat _format;
	private DataManager _mng;
	private int _type;
	private int _lastIdx;

	public MCompilTranslate(CvtDecimalFormat format, DataManager mng) {
		_format = format;
		_mng = mng;
	}

	public void restart(Reader r) {
		MCompilLexer lexer = new MCompilLexer();
		try {
			lexer.yyreset(r);
		} catch (IOException e) {
		}
		_lexer = lexer;
		_type = 0;
		_lastIdx = -1;
		restart(0);
	}

	/** After an error the value is NaN. */
	public void run() {
		yyparse();
		if (withError())
			yyval = new MCompilTranslateVal(Double.NaN);
	}

	/** 1 for a number, 2 for a single constant, 3 for an expression; 0 before a parse. */
	public int getType() {
		return _type;
	}

	/** Index, among the constants of the manager, of the last constant read. */
	public int getLastIdx() {
		return _lastIdx;
	}

	private MCompilTranslateVal number(double value) {
		MCompilTranslateVal val = new MCompilTranslateVal(value);
		val.ival = 1;
		val.sval = "<" + MNetManager.XML_XPR_CONSTANT + " " + MNetManager.XML_XPR_VALUE + "=\""
				+ _format.format(value) + "\"/>";
		return val;
	}

	private MCompilTranslateVal constant(String name) {
		MCompilTranslateVal val = new MCompilTranslateVal(Double.NaN);
		val.ival = 2;
		int idx = 0;
		for (Iterator it = _mng.iterator(DataTypes.CSTS); it.hasNext(); idx++) {
			Logical cst = (Logical) it.next();
			if (cst.getProperty("Name").toString().equalsIgnoreCase(name)) {
				_lastIdx = idx;
				val.dval = ((CvtNumber) cst.getProperty("Init")).Float();
				val.sval = "<" + MNetManager.XML_XPR_PARAMETER + " " + MNetManager.XML_XPR_NUMBER
						+ "=\"" + (idx + 1) + "\"/>";
				return val;
			}
		}
		yyerror("undefined name " + name);
		val.sval = "";
		return val;
	}

	private MCompilTranslateVal operation(String op, MCompilTranslateVal left,
			MCompilTranslateVal right, double value) {
		MCompilTranslateVal val = new MCompilTranslateVal(value);
		val.ival = 3;
		val.sval = "<" + op + ">" + left.sval + right.sval + "</" + op + ">";
		return val;
	}

	/** Nothing is copied: the code is the XML built by the rules. */
	protected boolean appendText(int token) {
		return false;
	}

	protected int yylex() {
		int token = super.yylex();
		String word = ((MCompilLexer) _lexer).getWord();
		if (token == NUMBER) {
			try {
				yylval = new MCompilTranslateVal(Double.parseDouble(word));
			} catch (NumberFormatException e) {
				yyerror("invalid number " + word);
				yylval = new MCompilTranslateVal(Double.NaN);
			}
		} else if (token == IDENT)
			yylval = new MCompilTranslateVal(word);
		else if (token == UNKNOWN)
			yyerror("invalid character " + word);
		return token;
	}
//#line 318 "MCompilTranslate.java"
//###############################################################
// method: yylexdebug : check lexer state
//###############################################################
void yylexdebug(int state,int ch)
{
String s=null;
  if (ch < 0) ch=0;
  if (ch <= YYMAXTOKEN) //check index bounds
     s = yyname[ch];    //now get it
  if (s==null)
    s = "illegal-symbol";
  debug("state "+state+", reading "+ch+" ("+s+")");
}





//The following are now global, to aid in error reporting
int yyn;       //next next thing to do
int yym;       //
int yystate;   //current parsing state from state table
String yys;    //current token string


//###############################################################
// method: yyparse : parse input and execute indicated items
//###############################################################
int yyparse()
{
boolean doaction;
  init_stacks();
  yynerrs = 0;
  yyerrflag = 0;
  yychar = -1;          //impossible char forces a read
  yystate=0;            //initial state
  state_push(yystate);  //save it
  val_push(yylval);     //save empty value
  while (true) //until parsing is done, either correctly, or w/error
    {
    doaction=true;
    //if (yydebug) debug("loop"); 
    //#### NEXT ACTION (from reduction table)
    for (yyn=yydefred[yystate];yyn==0;yyn=yydefred[yystate])
      {
      //if (yydebug) debug("yyn:"+yyn+"  state:"+yystate+"  yychar:"+yychar);
      if (yychar < 0)      //we want a char?
        {
        yychar = yylex();  //get next token
        //if (yydebug) debug(" next yychar:"+yychar);
        //#### ERROR CHECK ####
        if (yychar < 0)    //it it didn't work/error
          {
          yychar = 0;      //change it to default string (no -1!)
          //if (yydebug)
          //  yylexdebug(yystate,yychar);
          }
        }//yychar<0
      yyn = yysindex[yystate];  //get amount to shift by (shift index)
      if ((yyn != 0) && (yyn += yychar) >= 0 &&
          yyn <= YYTABLESIZE && yycheck[yyn] == yychar)
        {
        //if (yydebug)
          //debug("state "+yystate+", shifting to state "+yytable[yyn]);
        //#### NEXT STATE ####
        yystate = yytable[yyn];//we are in a new state
        state_push(yystate);   //save it
        val_push(yylval);      //push our lval as the input for next rule
        yychar = -1;           //since we have 'eaten' a token, say we need another
        if (yyerrflag > 0)     //have we recovered an error?
           --yyerrflag;        //give ourselves credit
        doaction=false;        //but don't process yet
        break;   //quit the yyn=0 loop
        }

    yyn = yyrindex[yystate];  //reduce
    if ((yyn !=0 ) && (yyn += yychar) >= 0 &&
            yyn <= YYTABLESIZE && yycheck[yyn] == yychar)
      {   //we reduced!
      //if (yydebug) debug("reduce");
      yyn = yytable[yyn];
      doaction=true; //get ready to execute
      break;         //drop down to actions
      }
    else //ERROR RECOVERY
      {
      if (yyerrflag==0)
        {
        yyerror("syntax error");
        yynerrs++;
        }
      if (yyerrflag < 3) //low error count?
        {
        yyerrflag = 3;
        while (true)   //do until break
          {
          if (stateptr<0)   //check for under & overflow here
            {
            yyerror("stack underflow. aborting...");  //note lower case 's'
            return 1;
            }
          yyn = yysindex[state_peek(0)];
          if ((yyn != 0) && (yyn += YYERRCODE) >= 0 &&
                    yyn <= YYTABLESIZE && yycheck[yyn] == YYERRCODE)
            {
            //if (yydebug)
              //debug("state "+state_peek(0)+", error recovery shifting to state "+yytable[yyn]+" ");
            yystate = yytable[yyn];
            state_push(yystate);
            val_push(yylval);
            doaction=false;
            break;
            }
          else
            {
            //if (yydebug)
              //debug("error recovery discarding state "+state_peek(0)+" ");
            if (stateptr<0)   //check for under & overflow here
              {
              yyerror("Stack underflow. aborting...");  //capital 'S'
              return 1;
              }
            state_pop();
            val_pop();
            }
          }
        }
      else            //discard this token
        {
        if (yychar == 0)
          return 1; //yyabort
        //if (yydebug)
          //{
          //yys = null;
          //if (yychar <= YYMAXTOKEN) yys = yyname[yychar];
          //if (yys == null) yys = "illegal-symbol";
          //debug("state "+yystate+", error recovery discards token "+yychar+" ("+yys+")");
          //}
        yychar = -1;  //read another
        }
      }//end error recovery
    }//yyn=0 loop
    if (!doaction)   //any reason not to proceed?
      continue;      //skip action
    yym = yylen[yyn];          //get count of terminals on rhs
    //if (yydebug)
      //debug("state "+yystate+", reducing "+yym+" by rule "+yyn+" ("+yyrule[yyn]+")");
    if (yym>0)                 //if count of rhs not 'nil'
      yyval = val_peek(yym-1); //get current semantic value
    yyval = dup_yyval(yyval); //duplicate yyval if ParserVal is used as semantic value
    switch(yyn)
      {
//########## USER-SUPPLIED ACTIONS ##########
case 1:
//#line 26 "MCompilTranslate.y"
{ _type = val_peek(0).ival; append(val_peek(0).sval); }
break;
case 2:
//#line 29 "MCompilTranslate.y"
{ yyval = operation(MNetManager.XML_XPR_EXP_ADD, val_peek(2), val_peek(0), val_peek(2).dval + val_peek(0).dval); }
break;
case 3:
//#line 30 "MCompilTranslate.y"
{ yyval = operation(MNetManager.XML_XPR_EXP_SUB, val_peek(2), val_peek(0), val_peek(2).dval - val_peek(0).dval); }
break;
case 4:
//#line 31 "MCompilTranslate.y"
{ yyval = operation(MNetManager.XML_XPR_EXP_MUL, val_peek(2), val_peek(0), val_peek(2).dval * val_peek(0).dval); }
break;
case 5:
//#line 32 "MCompilTranslate.y"
{ yyval = operation(XML_XPR_EXP_DIV, val_peek(2), val_peek(0), val_peek(2).dval / val_peek(0).dval); }
break;
case 6:
//#line 33 "MCompilTranslate.y"
{ yyval = val_peek(0).ival == 1 ? number(-val_peek(0).dval) : operation(MNetManager.XML_XPR_EXP_SUB, number(0), val_peek(0), -val_peek(0).dval); }
break;
case 7:
//#line 34 "MCompilTranslate.y"
{ yyval = val_peek(1); }
break;
case 8:
//#line 35 "MCompilTranslate.y"
{ yyval = number(val_peek(0).dval); }
break;
case 9:
//#line 36 "MCompilTranslate.y"
{ yyval = constant(val_peek(0).sval); }
break;
//#line 503 "MCompilTranslate.java"
//########## END OF USER-SUPPLIED ACTIONS ##########
    }//switch
    //#### Now let's reduce... ####
    //if (yydebug) debug("reduce");
    state_drop(yym);             //we just reduced yylen states
    yystate = state_peek(0);     //get new state
    val_drop(yym);               //corresponding value drop
    yym = yylhs[yyn];            //select next TERMINAL(on lhs)
    if (yystate == 0 && yym == 0)//done? 'rest' state and at first TERMINAL
      {
      //if (yydebug) debug("After reduction, shifting from state 0 to state "+YYFINAL+"");
      yystate = YYFINAL;         //explicitly say we're done
      state_push(YYFINAL);       //and save it
      val_push(yyval);           //also save the semantic value of parsing
      if (yychar < 0)            //we want another character?
        {
        yychar = yylex();        //get next character
        if (yychar<0) yychar=0;  //clean, if necessary
        //if (yydebug)
          //yylexdebug(yystate,yychar);
        }
      if (yychar == 0)          //Good exit (if lex returns 0 ;-)
         break;                 //quit the loop--all DONE
      }//if yystate
    else                        //else not done yet
      {                         //get next state and push, for next yydefred[]
      yyn = yygindex[yym];      //find out where to go
      if ((yyn != 0) && (yyn += yystate) >= 0 &&
            yyn <= YYTABLESIZE && yycheck[yyn] == yystate)
        yystate = yytable[yyn]; //get new state
      else
        yystate = yydgoto[yym]; //else go to new defred
      //if (yydebug) debug("after reduction, shifting from state "+state_peek(0)+" to state "+yystate+"");
      state_push(yystate);     //going again, so push state & val...
      val_push(yyval);         //for next action
      }
    }//main loop
  return 0;//yyaccept!!
}
//## end of method parse() ######################################



//## run() --- for Thread #######################################
//## The -Jnorun option was used ##
//## end of method run() ########################################



//## Constructors ###############################################
/**
 * Default constructor.  Turn off with -Jnoconstruct .

 */
public MCompilTranslate()
{
  //nothing to do
}


/**
 * Create a parser, setting the debug to true or false.
 * @param debugMe true for debugging, false for no debug.
 */
public MCompilTranslate(boolean debugMe)
{
  yydebug=debugMe;
}
//###############################################################



}
//################### END OF CLASS ##############################
