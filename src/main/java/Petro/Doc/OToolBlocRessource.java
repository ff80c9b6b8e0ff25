package Petro.Doc;

/**
 * OToolBloc implementation adapted to ressources
 */
abstract public class OToolBlocRessource extends OToolBloc
{
}
