package com.quavebex.dominos.interfaces;

import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;

/**
 * Reactions to server replies and connectivity. The action code names the request, so that it
 * can be repeated through handleActionCode.
 */
public interface ErrorHandlerInterface {

    void handleActionCode(ActionCode actionCode);

    void handleErrorInBaseResponse(BaseResponse baseResponse, ActionCode actionCode);

    void handleStatusInBaseResponse(BaseResponse baseResponse, ActionCode actionCode);

    void handleActionInBaseResponse(BaseResponse baseResponse, ActionCode actionCode);

    void internetFound(ActionCode actionCode);

    void internetNotFound(ActionCode actionCode);
}
