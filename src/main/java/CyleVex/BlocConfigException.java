/*
 * Configuration error bound to a bloc: getMessage puts a header formatted from the bloc's export
 * before the stored message, separated by a newline.
 */
package CyleVex;

import Cvt.Bloc.LogBloc;
import Cvt.GrifException;
import Cvt.Res.ResCvt;

/**
 * Erreur de configuration d'un bloc.
**/
public class BlocConfigException
    extends GrifException {
  private LogBloc _bloc;

  public BlocConfigException(LogBloc b, String message) {
    super(message);
    _bloc = b;

    // Only checked when assertions are enabled; a null bloc otherwise fails later, in getMessage.
    assert _bloc != null;
  }

  public LogBloc getBloc() {
    return _bloc;
  }

  @Override
  public String getMessage() {
    StringBuffer formatted = new StringBuffer();
    formatted.append(ResCvt.msgFormat("VERIFY_BLOC_CONFIGURATION_ERROR_MF",
                                      getBloc().getExport()));
    formatted.append("\n");
    formatted.append(super.getMessage());
    return formatted.toString();
  }
}
