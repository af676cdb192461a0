/*
 * Bundles the campaign screens' use cases into one constructor argument, covering saving and
 * scheduling, resend-to-non-openers create/get/delete, send allowance, activity, previews, address
 * and verification email.
 */
package app.di2

import app.campaign2.SaveCampaignDetailsUseCase
import app.campaign2.SaveAndScheduleCampaignUseCase
import app.campaign2.GetEmailSendAllowanceUseCase
import app.account2.GetAccountEmailAddresses
import app.campaign2.DeleteResendToNonOpenersUseCase
import app.account2.SendVerificationEmail
import app.campaign2.GetCampaignActivityUseCase
import app.campaign2.GetResendToNonOpenersUseCase
import app.campaign2.CreateResendToNonOpenersUseCase
import app.email.MessageFactory
import app.email.SubmitEmailRecFeedbackUseCase
import app.service.AddOrUpdatePhysicalAddressUseCase
import app.service.GetObriLixPreviewUseCase

/**
 * Being a data class, two instances are equal only when every use case compares equal. Look up a
 * dependency by its declared type, since some property names differ from their type names, such as
 * getSubjectPreheaderRecsUseCase holding a MessageFactory.
 */
data class CampaignUseCases(
    val getObriLixPreviewUseCase: GetObriLixPreviewUseCase,
    val getAccountEmailAddressesUseCase: GetAccountEmailAddresses,
    val addOrUpdatePhysicalAddressUseCase: AddOrUpdatePhysicalAddressUseCase,
    val saveAndScheduleCampaignUseCase: SaveAndScheduleCampaignUseCase,
    val submitEmailRecFeedbackUseCase: SubmitEmailRecFeedbackUseCase,
    val saveCampaignDetailsUseCase: SaveCampaignDetailsUseCase,
    val getResendToNonOpenersUseCase: GetResendToNonOpenersUseCase,
    val createResendToNonOpenersUseCase: CreateResendToNonOpenersUseCase,
    val deleteResendToNonOpenersUseCase: DeleteResendToNonOpenersUseCase,
    val checkEmailSendAllowanceUseCase: GetEmailSendAllowanceUseCase,
    val getSubjectPreheaderRecsUseCase: MessageFactory,
    val sendVerificationEmailUseCase: SendVerificationEmail,
    val getCampaignActivityUseCase: GetCampaignActivityUseCase,
)
